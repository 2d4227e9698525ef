package com.calrania.Ogre.OgreInstance;

import android.app.Activity;

/** Keeps the activity that the game runs in and its sound volumes. */
public class Cocos2dxHelper {

	/**
	 * Static, so one activity is held per process and the latest InitForOgreActivity call wins.
	 */
	static Activity sActivity;
	static float sBackgroundMusicVolume = 1.0f;
	static float sEffectsVolume = 1.0f;

	public static void InitForOgreActivity(Activity activity) {
		sActivity = activity;
	}

	public static void setBackgroundMusicVolume(float volume) {
		sBackgroundMusicVolume = volume;
	}

	public static void setEffectsVolume(float volume) {
		sEffectsVolume = volume;
	}
}
