package com.calrania.Ogre.OgreInstance;

import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.vtcgame.vtcngoaho.R;
import com.vtcmobile.gamesdk.core.ScoinGameSDK;
import com.vtcmobile.gamesdk.core.ScoinReceiver;
import com.vtcmobile.gamesdk.models.ScoinSession;

import java.util.Vector;

public class QuDaoActivity extends OgreInstanceActivity {

	public static QuDaoActivity gameActive;
	public static String QUDAO_NAME = "VTCANDROIDUSER|sdkui|qudaochongzhi";

	private ScoinGameSDK sdk;
	private YourReceiver receiver;

	private String apiKey = "YOUR_API_KEY";
	private String sandboxApiKey = "YOUR_SANDBOX_API_KEY";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		R_raw_logo = "";
		initViewData(R.layout.main, R.id.button1, R.id.editText1,
				R.id.ogre_view, R.id.hidecontainer, R.id.videoView1);
		gameActive = this;
		readChannelTxT();
		// QUDAO_NAME is static and stays as it is, so a recreated activity passes the same name.
		OgreJNILib.setQuDao(channel + "|" + QUDAO_NAME);

		receiver = new YourReceiver();

		IntentFilter filter = new IntentFilter();
		filter.addAction("com.scoin.login.success");
		filter.addAction("com.scoin.logout.success");
		LocalBroadcastManager.getInstance(this).registerReceiver(receiver,
				filter);

		// khoi tao sdk
		sdk = ScoinGameSDK.getInstance().init(this, true, apiKey, sandboxApiKey);
		// set auto login la true de tu dong dang nhap neu nguoi dung da dang
		// nhap truoc do
		sdk.setAutoLogin(true);

		sdk.trackFBInstall(this);
		sdk.trackAppFlyerInstall(this);
	}

	public static Object getInstanceMe() {
		return gameActive;
	}

	public void openSDKLogin() {
		sdk.manualLogin();
	}

	public void logOut() {
		sdk.logout(true);
	}

	@Override
	protected void onDestroy() {
		// unRegister sdk and receiver
		sdk.end();
		// The receiver was registered in onCreate and must be removed before the activity goes
		// away.
		LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
		super.onDestroy();
	}

	String serverCode = "1";
	String roleId = "0";
	String roleLevel = "1";
	String roleName = "";
	String m_userId = "";

	public void pay(float money, String orderName) {
		String moneyStr = String.valueOf(money);
		String orderStr = orderName + "@android";
		// Partner info is "userId@roleId@serverCode@android"; m_userId stays "" until
		// onLoginSuccess runs, so a payment before login sends "@0@1@android". The money and order
		// strings are built but not passed to makePayment.
		final String partnerStr = m_userId + "@" + roleId + "@" + serverCode + "@android";

		Log.i("Ogre", "vtc pay partner info:" + partnerStr);
		// The SDK call is posted to mBackKeyHandler rather than run on the calling thread.
		mBackKeyHandler.post(new Runnable() {
			public void run() {

				sdk.makePayment(partnerStr);

			}
		});

	}

	public void getUserName(String string) {
	}

	/**
	 * 
	 * @param type
	 *            1: roleName;2:roleAllInfo;5001:show user info
	 */
	public void setStringValue(String str, int type) {
		System.out.println("vtc setStringValue type: " + type + "   str: "
				+ str);
		switch (type) {
		case 1:
			roleName = str;
			break;
		case 2: {
			// Expected format is "serverCode@roleId@roleLevel", e.g. "3@1024@15" sets serverCode
			// 3, roleId 1024, roleLevel 15. Missing fields fall back to "1".
			String[] temp = str.split("@");
			// split drops trailing empty strings, so a str of only "@"s gives an empty array and
			// takes the else branch.
			if (temp.length >= 1) {
				serverCode = temp[0];
				if (temp.length >= 2)
					roleId = temp[1];
				else
					roleId = "1";

				if (temp.length >= 3)
					roleLevel = temp[2];
				else
					roleLevel = "1";

				System.out.println("vtc setStringValue serverCode:"
						+ serverCode + "  roleId:" + roleId + "   roleLevel:"
						+ roleLevel + " channel:" + channel);
			} else {
				System.out
						.println("vtc setStringValue str.split(@) size <1  str:"
								+ str);
			}
			break;
		}
		case 5001:
			sdk.showUserInfo();
			break;
		default:
			break;
		}
	}

	class YourReceiver extends ScoinReceiver {
		@Override
		public void onLoginSuccess(ScoinSession user) {
			// ban can hien toast chao mung nguoi choi
			sdk.showWelcomMessage(user, gameActive);
			// luu lai user id
			m_userId = user.userId;
			// Pairs are sent as key, value, key, value; the game side reads them by position.
			Vector<String> senddata = new Vector<String>();
			senddata.add("username");
			senddata.add(user.userId);
			senddata.add("password");
			senddata.add(user.accessToken);
			sendDataToGame(senddata, 0);
			Log.d(TAG, "vtc, login success id: " + user.userId);
		}

		@Override
		public void onLogoutSuccess() {

		}
	}

}
