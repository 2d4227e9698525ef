/*
 * Checks what QuDaoActivity sets up and hands the engine while it starts: orientation, hidden
 * views, sound volumes, SDK calls, channel name, device facts, and storage and OBB paths.
 * startAnother starts and destroys a second activity, so its start-up calls are recorded anew
 * without leaving its receiver registered. Device and storage states are prepared with Robolectric
 * shadows before that second start or before a media broadcast.
 */
package com.calrania.Ogre.OgreInstance;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Process;
import android.os.storage.StorageManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;

import com.vtcmobile.gamesdk.core.ScoinGameSDK;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.StorageVolumeBuilder;

import java.io.File;
import java.util.Arrays;
import java.util.UUID;

public class StartTest extends GameTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/** Starts and ends one more QuDaoActivity, so that its receiver hears no later test. */
	private static void startAnother() {
		Robolectric.buildActivity(QuDaoActivity.class).setup().destroy();
	}

	@Test
	public void startShowsTheGameViewAndHandsTheEngineItsChannel() {
		// Prints each recorded engine call to the test output; it asserts nothing.
		for (Object[] call : OgreJNILib.calls) {
			System.out.println("engine was handed " + Arrays.deepToString(call));
		}
		assertTrue(activity.mView.mRenderer != null);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, activity.getRequestedOrientation());
		assertEquals(View.GONE, OgreInstanceActivity.mLinearLayoutView.getVisibility());
		assertEquals(View.GONE, OgreInstanceActivity.mVideoView.getVisibility());
		assertSame(activity, Cocos2dxHelper.sActivity);
		// Compared exactly, with delta 0: start-up must set music to 0.1 and effects to 0.5.
		assertEquals(0.1f, Cocos2dxHelper.sBackgroundMusicVolume, 0f);
		assertEquals(0.5f, Cocos2dxHelper.sEffectsVolume, 0f);
		// These four SDK calls, in this order and no others, must be made during start.
		assertEquals(Arrays.asList("init(true)", "setAutoLogin(true)", "trackFBInstall", "trackAppFlyerInstall"),
				ScoinGameSDK.calls);
		assertArrayEquals(new Object[] { "setQuDao", "vtc|VTCANDROIDUSER|sdkui|qudaochongzhi" }, last("setQuDao"));

		// A second activity in the same process hands the engine the same name.
		startAnother();
		assertArrayEquals(new Object[] { "setQuDao", "vtc|VTCANDROIDUSER|sdkui|qudaochongzhi" }, last("setQuDao"));
	}

	@Test
	public void deviceFactsGoToTheEngine() {
		Context app = activity.getApplicationContext();
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, true);
		// The type name is set by reflection because it is the value expected as netType.
		ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(wifi);

		// No IMEI: a UUID from ANDROID_ID, kept in device_id.xml for the next start.
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "9a3f1c2b4d5e6f70");
		// Clearing the preferences file and the static uuid makes this start derive the ID afresh
		// from ANDROID_ID, as a name-based UUID of its bytes.
		app.getSharedPreferences(OgreInstanceActivity.PREFS_FILE, 0).edit().clear().commit();
		OgreInstanceActivity.uuid = null;
		startAnother();
		Object[] first = last("nativeSetDeviceInfomation");
		assertEquals(UUID.nameUUIDFromBytes("9a3f1c2b4d5e6f70".getBytes()).toString(), first[2]);
		assertEquals("WIFI", first[1]);
		// The mac argument must carry a BSSID tagged @BSSID=.
		assertTrue(((String) first[4]).contains("@BSSID="));
		assertEquals(Build.MODEL, first[6]);

		// A new ANDROID_ID still yields the first ID even with the static uuid cleared, because
		// the ID is read back from the preferences file.
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "another");
		OgreInstanceActivity.uuid = null;
		startAnother();
		assertEquals(first[2], last("nativeSetDeviceInfomation")[2]);

		// With an IMEI, it goes as it is, with the IMSI and the phone number.
		TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		// Once the telephony service reports a device ID, that ID replaces the UUID, and the
		// subscriber ID and line number fill imsi and phoneNumber.
		shadowOf(tm).setDeviceId("356938035643809");
		shadowOf(tm).setSubscriberId("452040000000001");
		shadowOf(tm).setLine1Number("0912345678");
		startAnother();
		Object[] withImei = last("nativeSetDeviceInfomation");
		assertEquals(Arrays.asList("356938035643809", "452040000000001"), Arrays.asList(withImei[2], withImei[3]));
		assertEquals("0912345678", withImei[5]);
	}

	@Test
	public void storageAndObbPathsGoToTheEngine() throws Exception {
		String external = Environment.getExternalStorageDirectory().getAbsolutePath();
		assertArrayEquals(new Object[] { "nativeSetExternalAssetPath", external + "/" }, last("nativeSetExternalAssetPath"));
		String pkg = activity.getPackageName();
		assertEquals(external + "/Android/obb/" + pkg + "/main.1." + pkg + ".obb", last("setOBBPath")[1]);

		// A larger writable volume is mounted: the engine moves to it.
		File card = folder.newFolder("card");
		// 100 total blocks, 50 free and 40 available. The engine must get total and available
		// times the block size, not the free count.
		ShadowStatFs.registerStats(card, 100, 50, 40);
		StorageManager sm = (StorageManager) activity.getSystemService(Context.STORAGE_SERVICE);
		shadowOf(sm).addStorageVolume(new StorageVolumeBuilder("card", card, "card",
				Process.myUserHandle(), Environment.MEDIA_MOUNTED).build());
		// The mount broadcast must make the activity pick the new larger volume as the asset path,
		// with a trailing slash.
		activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.fromFile(card)));
		idle();
		assertArrayEquals(new Object[] { "nativeSetExternalAssetPath", card.getPath() + "/" }, last("nativeSetExternalAssetPath"));
		assertArrayEquals(new Object[] { "natvieSetSdcardSizeInfo", 100L * ShadowStatFs.BLOCK_SIZE,
				40L * ShadowStatFs.BLOCK_SIZE }, last("natvieSetSdcardSizeInfo"));

		// The same volume again: nothing new for the engine.
		int handed = OgreJNILib.calls.size();
		// A removal broadcast for the folder above the card leaves the chosen volume as it was, so
		// no further engine call may be recorded.
		activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_REMOVED, Uri.fromFile(folder.getRoot())));
		idle();
		assertEquals(handed, OgreJNILib.calls.size());
	}
}
