package com.calrania.Ogre.OgreInstance;

import android.app.Activity;

/** The base of the game's activities. */
public class MyActivity extends Activity {
}
