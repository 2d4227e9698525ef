package com.calrania.Ogre.OgreInstance;

import android.util.Log;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the game engine's native library, which can't be had here. It loads no native
 * code: each call is logged under the tag OgreJNILib with what it was handed, and kept in
 * {@link #calls} as its name followed by its arguments.
 */
public class OgreJNILib {

	public static final List<Object[]> calls = new CopyOnWriteArrayList<Object[]>();

	private static void handed(Object... call) {
		Log.i("OgreJNILib", Arrays.deepToString(call));
		calls.add(call);
	}

	public static void setQuDao(String name) {
		handed("setQuDao", name);
	}

	public static void nativeSetDeviceInfomation(String netType, String imei,
			String imsi, String mac, String phoneNumber, String handset) {
		handed("nativeSetDeviceInfomation", netType, imei, imsi, mac, phoneNumber, handset);
	}

	public static void nativeSetExternalAssetPath(String path) {
		handed("nativeSetExternalAssetPath", path);
	}

	public static void natvieSetSdcardSizeInfo(long cardSize, long freeSize) {
		handed("natvieSetSdcardSizeInfo", cardSize, freeSize);
	}

	public static void setOBBPath(String path) {
		handed("setOBBPath", path);
	}

	public static void setLoginDataFromQuDaoServerByteArray(byte[] data, int dealType) {
		handed("setLoginDataFromQuDaoServerByteArray", data, dealType);
	}

	public static void keyBordInputFinsh(String text) {
		handed("keyBordInputFinsh", text);
	}

	public static void destroy() {
		handed("destroy");
	}

	public static void init(int width, int height) {
		handed("init", width, height);
	}

	public static void resize(int width, int height) {
		handed("resize", width, height);
	}

	public static void renderOneFrame() {
		handed("renderOneFrame");
	}
}
