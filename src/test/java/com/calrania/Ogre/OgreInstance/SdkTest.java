/*
 * Checks the traffic between the publisher SDK and the engine. Calls the activity makes are read
 * from ScoinGameSDK.calls, and login data is read from what reaches the engine after a login
 * broadcast sent through LocalBroadcastManager. broadcast runs the main looper so the receiver has
 * finished before anything is checked.
 */
package com.calrania.Ogre.OgreInstance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.vtcmobile.gamesdk.core.ScoinGameSDK;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Vector;

public class SdkTest extends GameTest {

	private void broadcast(Intent intent) {
		LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
		idle();
	}

	private void logIn(String userId, String accessToken) {
		broadcast(new Intent("com.scoin.login.success").putExtra("userId", userId)
				.putExtra("accessToken", accessToken));
	}

	/** What the engine was handed last as login data: the dealType, then the strings. */
	private static Vector<Object> loginData() throws IOException {
		Object[] call = last("setLoginDataFromQuDaoServerByteArray");
		if (call == null) {
			return null;
		}
		// Decodes the engine's byte array as an int count followed by that many readUTF strings;
		// any byte left over fails the check.
		DataInputStream in = new DataInputStream(new ByteArrayInputStream((byte[]) call[1]));
		Vector<Object> data = new Vector<Object>();
		data.add(call[2]);
		for (int n = in.readInt(); n > 0; n--) {
			data.add(in.readUTF());
		}
		assertEquals(0, in.available());
		return data;
	}

	@Test
	public void loginHandsTheEngineTheUserAndToken() throws IOException {
		activity.openSDKLogin();
		assertTrue(ScoinGameSDK.calls.contains("manualLogin"));

		logIn("u42", "tok-9");
		assertEquals("u42", activity.m_userId);
		assertTrue(ScoinGameSDK.calls.contains("showWelcomMessage(u42)"));
		// dealType 0, then keys and values in turn: username u42, password tok-9.
		assertEquals(Arrays.asList(0, "username", "u42", "password", "tok-9"), loginData());
	}

	@Test
	public void sendDataToGameDropsAnOddCountAndSendsNullAsEmpty() throws IOException {
		// Three strings make an odd count, so nothing reaches the engine. A null value goes as the
		// empty string, with dealType 3.
		activity.sendDataToGame(new Vector<String>(Arrays.asList("a", "b", "c")), 0);
		assertNull(loginData());
		activity.sendDataToGame(new Vector<String>(Arrays.asList("key", null)), 3);
		assertEquals(Arrays.asList(3, "key", ""), loginData());
	}

	@Test
	public void logoutReachesTheSdkAndItsBroadcastReachesTheActivity() {
		activity.logOut();
		assertTrue(ScoinGameSDK.calls.contains("logout(true)"));
		broadcast(new Intent("com.scoin.logout.success"));
		assertEquals("com.scoin.logout.success", ShadowLog.getLogsForTag("ScoinReceiver").get(0).msg);
	}

	@Test
	public void paymentGoesToTheSdkOnTheMainThreadAndStaysUnpaid() {
		logIn("u42", "tok-9");
		// serverCode@roleId@roleLevel. The payment then reads userId@roleId@serverCode@android,
		// here u42@1024@3@android.
		activity.setStringValue("3@1024@15", 2);
		activity.pay(10f, "gold");
		// makePayment is posted to the main looper, so it is absent until idle runs.
		assertFalse(ScoinGameSDK.calls.contains("makePayment(u42@1024@3@android) unpaid"));
		idle();
		assertTrue(ScoinGameSDK.calls.contains("makePayment(u42@1024@3@android) unpaid"));
	}

	@Test
	public void roleFactsAreKeptAndUserInfoShown() {
		activity.setStringValue("Ngoa Ho", 1);
		assertEquals("Ngoa Ho", activity.roleName);
		activity.setStringValue("7", 2);
		// A value without @ sets only serverCode, leaving roleId and roleLevel at 1. A value with
		// too few parts, such as @, changes none of the three.
		assertEquals(Arrays.asList("7", "1", "1"), Arrays.asList(activity.serverCode, activity.roleId, activity.roleLevel));
		activity.setStringValue("3@1024@15", 2);
		activity.setStringValue("@", 2);
		assertEquals(Arrays.asList("3", "1024", "15"), Arrays.asList(activity.serverCode, activity.roleId, activity.roleLevel));
		activity.setStringValue("", 5001);
		assertTrue(ScoinGameSDK.calls.contains("showUserInfo"));
	}

	@Test
	public void destroyEndsTheSdkAndStopsListening() throws IOException {
		controller.destroy();
		assertTrue(ScoinGameSDK.calls.contains("end"));
		// After destroy, a login broadcast must reach no receiver, so the engine gets no login
		// data.
		logIn("late", "tok");
		assertNull(loginData());
	}
}
