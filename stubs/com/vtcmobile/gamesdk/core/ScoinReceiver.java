package com.vtcmobile.gamesdk.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.vtcmobile.gamesdk.models.ScoinSession;

/**
 * Stand-in for the publisher SDK's receiver: turns the SDK's login-success broadcast (userId and
 * accessToken as extras) into onLoginSuccess and its logout broadcast into onLogoutSuccess.
 */
public abstract class ScoinReceiver extends BroadcastReceiver {

	public static final String ACTION_LOGIN_SUCCESS = "com.scoin.login.success";
	public static final String ACTION_LOGOUT_SUCCESS = "com.scoin.logout.success";

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.i("ScoinReceiver", String.valueOf(intent.getAction()));
		if (ACTION_LOGIN_SUCCESS.equals(intent.getAction())) {
			ScoinSession session = new ScoinSession();
			session.userId = intent.getStringExtra("userId");
			session.accessToken = intent.getStringExtra("accessToken");
			onLoginSuccess(session);
		} else if (ACTION_LOGOUT_SUCCESS.equals(intent.getAction())) {
			onLogoutSuccess();
		}
	}

	public abstract void onLoginSuccess(ScoinSession session);

	public abstract void onLogoutSuccess();
}
