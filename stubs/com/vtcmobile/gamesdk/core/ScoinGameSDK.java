package com.vtcmobile.gamesdk.core;

import android.app.Activity;
import android.util.Log;

import com.vtcmobile.gamesdk.models.ScoinSession;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the publisher's login and payment SDK, which can't be had here. It signs in nobody
 * by itself (a login arrives only as the SDK's broadcast, see ScoinReceiver) and answers every
 * payment unpaid. Each call is logged under the tag ScoinGameSDK and kept in {@link #calls}.
 */
public class ScoinGameSDK {

	public static final List<String> calls = new CopyOnWriteArrayList<String>();

	private static final ScoinGameSDK instance = new ScoinGameSDK();

	private ScoinGameSDK() {
	}

	public static ScoinGameSDK getInstance() {
		return instance;
	}

	private void called(String call) {
		Log.i("ScoinGameSDK", call);
		calls.add(call);
	}

	public ScoinGameSDK init(Activity activity, boolean sandbox, String apiKey,
			String sandboxApiKey) {
		called("init(" + sandbox + ")");
		return this;
	}

	public void setAutoLogin(boolean autoLogin) {
		called("setAutoLogin(" + autoLogin + ")");
	}

	public void trackFBInstall(Activity activity) {
		called("trackFBInstall");
	}

	public void trackAppFlyerInstall(Activity activity) {
		called("trackAppFlyerInstall");
	}

	public void manualLogin() {
		called("manualLogin");
	}

	public void logout(boolean showLogin) {
		called("logout(" + showLogin + ")");
	}

	public void end() {
		called("end");
	}

	public void makePayment(String partnerInfo) {
		called("makePayment(" + partnerInfo + ") unpaid");
	}

	public void showUserInfo() {
		called("showUserInfo");
	}

	public void showWelcomMessage(ScoinSession session, Activity activity) {
		called("showWelcomMessage(" + session.userId + ")");
	}
}
