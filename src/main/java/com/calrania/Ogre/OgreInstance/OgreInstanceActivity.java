/*
 * Hosts the game's native render view as the main Android screen and carries data between it and
 * the native library in OgreJNILib. initViewData must run first: it stores the static self
 * references that every static helper uses, sends device identifiers, the OBB path and the chosen
 * storage path to native code, inflates the layout, and wires a hidden text panel that stands in
 * for keyboard input. Static entry points open and close that panel, play the startup videos,
 * install packages and fill the clipboard by posting UI work to mBackKeyHandler, while submitted
 * text is queued on the render view's thread and handed to native code. The lifecycle methods
 * pause and resume rendering, the accelerometer, the wake lock and video playback; finish only
 * backgrounds the task, real exit goes through oldFinish, and onDestroy ends the process.
 */
package com.calrania.Ogre.OgreInstance;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.os.StatFs;
import android.os.storage.StorageManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.InputFilter;
import android.text.InputType;
import android.text.method.KeyListener;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;
import java.util.Vector;

public class OgreInstanceActivity extends MyActivity implements
		SensorEventListener, MediaPlayer.OnCompletionListener, View.OnClickListener {

	/**
	 * Set together with instance in initViewData; the static keyboard methods only touch the input
	 * method service while this is non-null.
	 */
	public static OgreInstanceActivity g_context;

	public OgreInstanceView mView;
	private DisplayMetrics dm;
	public static OgreInstanceActivity instance = null;
	public static LinearLayout mLinearLayoutView = null;
	public static Intent intent;
	public static final int MSG_EXIT_APP = 8000;
	protected static String TAG = "Ogre";
	private SensorManager mSensorManager;
	private Sensor mAccelerometer;
	/**
	 * Set to false here and never changed by the shown code.
	 */
	public static boolean m_bBackKeyPressed = false;
	/**
	 * Becomes true once the render view is initialized and false when MSG_EXIT_APP ends the
	 * activity.
	 */
	public static boolean m_bInited = false;

	/**
	 * The last inputType and length limit given to openIMEKeyboard are kept in statics so
	 * onRestart can reopen the keyboard with the same settings.
	 */
	private static int _inputType = 0;

	/**
	 * Rewritten by getNetState on each call; "unknow" means there is no active or available
	 * network.
	 */
	private static String netType = "unknow";

	public void stopRender() {
		mView.stopRender();
	}

	public void canRender() {
		mView.canRender();
	}

	/**
	 * Built with the no-argument Handler, so it is bound to the looper of the thread that first
	 * initializes this class; every view change below is posted through it. MSG_EXIT_APP clears
	 * m_bInited and then fully finishes the activity.
	 */
	public static Handler mBackKeyHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_EXIT_APP:
				m_bInited = false;
				oldFinish();
				break;
			}
		}
	};

	String languageName = "";
	String platform = "";
	String m_phonenumber = "";
	String m_imei = "";
	String m_imsi = "";
	String m_macaddress = "";
	/**
	 * True selects the window keep-screen-on flag; false selects a partial wake lock that is
	 * acquired in onResume and released in onPause.
	 */
	static boolean m_bEnableKeepScreenOn = true;
	PowerManager.WakeLock mWakeLock = null;

	/**
	 * Only one of the two clipboard fields is filled in onStart, depending on the API level, and
	 * saveClipBoard checks for null before using it.
	 */
	static ClipboardManager clipboard = null;
	static android.text.ClipboardManager clipboardOld = null;

	protected static final String PREFS_DEVICE_ID = "device_id";
	protected static final String PREFS_FILE = "device_id.xml";
	protected static UUID uuid;
	protected View mRootView;

	/**
	 * Shared by both exit dialogs: the positive button fully finishes the activity, and any other
	 * button just lets the dialog close.
	 */
	static DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int which) {
			switch (which) {
			case AlertDialog.BUTTON_POSITIVE:
				oldFinish();
				break;
			case AlertDialog.BUTTON_NEGATIVE:
				break;
			default:
				break;
			}
		}
	};

	/**
	 * isShowKeyboard follows the panel while the app runs; isKeyboardUsed records in onPause
	 * whether it was open so onRestart can bring it back.
	 */
	public static boolean isShowKeyboard = false;
	public static boolean isKeyboardUsed = false;

	private static int _inputMaxValueOrMaxNum = 200;

	// Startup videos, played one after another
	public static String R_raw_logo;
	public static String R_raw_nvidia_logo = "";
	public static String R_piantou_donghua = "";
	public static int m_iVedioIndex = 0;
	public static String m_sVedioName = "";
	/**
	 * The index names which startup clip is playing: 0 is R_raw_logo, 1 is R_raw_nvidia_logo, 2 is
	 * R_piantou_donghua; an empty name skips that clip in onCompletion.
	 */
	static VideoView mVideoView;

	protected void initViewData(int R_layout_main, int R_id_button1,
			int R_id_editText1, int R_id_ogre_view, int R_id_hidecontainer,
			int R_id_videoView1) {
		// The static fields must be set before anything else, because generateOBBPath, the
		// keyboard helpers and the exit path all reach the activity through them.
		instance = this;
		g_context = this;

		dealHenDuoPerssion(permissions, HENDUO_PERMISSION);

		// With keep-screen-on, a wake lock left from an earlier call is released so the two
		// mechanisms are never held together.
		if (m_bEnableKeepScreenOn) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

			if (this.mWakeLock != null) {
				mWakeLock.release();
				mWakeLock = null;
			}
		} else {
			mWakeLock = ((PowerManager) getSystemService(POWER_SERVICE))
					.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "wohuclwakelock");
		}

		this.getDeviceInfoMation();

		Cocos2dxHelper.InitForOgreActivity(this);

		this.startWatchingExternalStorage();

		Log.i(TAG, "Create OgreInstanceActivity");

		while (this.isFinishing()) {
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

		// Needs instance set above, since generateOBBPath reads the package through it.
		generateOBBPath();

		dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		mRootView = getLayoutInflater().inflate(R_layout_main, null, false);
		setContentView(mRootView);
		mView = findViewById(R_id_ogre_view);

		// The render view is sized to the full display metrics read just before.
		mView.init(true, 24, 8, dm.widthPixels, dm.heightPixels);

		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);

		m_bInited = true;

		mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
		mAccelerometer = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);

		// The input panel starts hidden; openIMEKeyboard shows it and closeIMEKeyboard hides it
		// again. A tap on the panel submits the current text the same way the button does.
		mLinearLayoutView = findViewById(R_id_hidecontainer);
		mLinearLayoutView.setVisibility(View.GONE);
		mLinearLayoutView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				System.out.println("---mLinearLayoutView--OnClickListener--");
				mView.queueEvent(new Runnable() {
					@Override
					public void run() {
						String temp = mEditText.getText().toString();
						Log.i(TAG, "mLinearLayoutView  setOnClickListener");
						OgreJNILib.keyBordInputFinsh(temp);
						closeIMEKeyboard();
					}
				});
			}
		});

		mButton = mLinearLayoutView.findViewById(R_id_button1); // 提交按钮
		mEditText = mLinearLayoutView.findViewById(R_id_editText1);
		mEditText.setMaxLines(1);

		// The original key listener is saved so openIMEKeyboard can put it back after input-type
		// changes.
		mEditTextOldKeyListener = mEditText.getKeyListener();
		mEditText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(200) });
		// Enter, Back and Menu are consumed for both the down and up events, but the text is
		// submitted only on the down event. A press therefore reaches native code once and nothing
		// is typed into the field.
		mEditText.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				System.out.println("onKey actionId=" + keyCode + " KeyEvent="
						+ event);
				boolean result = false;// 输入法 按下回车键 之后 是否消费掉 为 true 不会生成 \n 默认 不为true
				if (keyCode == KeyEvent.KEYCODE_ENTER
						|| keyCode == KeyEvent.KEYCODE_BACK
						|| keyCode == KeyEvent.KEYCODE_MENU) {
					result = true;
					// once a press, not again on key up
					if (event.getAction() == KeyEvent.ACTION_DOWN) mView.queueEvent(new Runnable() {
						@Override
						public void run() {
							String temp = mEditText.getText().toString();
							Log.i(TAG,
									"mEditText  setOnClickListener  key back | menu | enter");
							OgreJNILib.keyBordInputFinsh(temp);
							closeIMEKeyboard();
						}
					});
				} else if (keyCode == KeyEvent.KEYCODE_BACK
						|| keyCode == KeyEvent.KEYCODE_MENU) {
					result = true;
					mView.queueEvent(new Runnable() {
						@Override
						public void run() {
							Log.i(TAG,
									"mEditText  setOnClickListener key back | Menu");
							closeIMEKeyboard();
						}
					});
				}
				return result;
			}
		});
		// Returning false lets the editor still apply its default handling of the action after the
		// submit has been queued.
		mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// 按下完成按钮
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					mView.queueEvent(new Runnable() {
						@Override
						public void run() {
							String temp = mEditText.getText().toString();
							Log.i(TAG, "mEditText  setOnEditorActionListener");
							OgreJNILib.keyBordInputFinsh(temp);
							closeIMEKeyboard();
						}
					});
				}
				return false;
			}
		});
		// Every submit path (panel tap, key, IME Done, button) runs on the render view's queue, so
		// native code receives the text on that thread and the keyboard is closed afterwards.
		mButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mView.queueEvent(new Runnable() {
					@Override
					public void run() {
						String temp = mEditText.getText().toString();
						Log.i(TAG, "mButton  setOnClickListener");
						OgreJNILib.keyBordInputFinsh(temp);
						closeIMEKeyboard();
					}
				});
			}
		});

		// The video view starts hidden with the first clip selected; this activity receives both
		// the completion and the click events.
		mVideoView = findViewById(R_id_videoView1);
		mVideoView.setVisibility(View.GONE);
		mVideoView.setOnCompletionListener(this);
		mVideoView.setOnClickListener(this);
		m_iVedioIndex = 0;
		m_sVedioName = R_raw_logo;
		// R_raw_logo must be non-null here or lastIndexOf throws.
		int index = R_raw_logo.lastIndexOf("/");
		String _sAssetPath = R_raw_logo.substring(0, index + 1);

		Cocos2dxHelper.setBackgroundMusicVolume(0.1f);
		Cocos2dxHelper.setEffectsVolume(0.5f);
	}

	/**
	 * Reads the whole channel.txt asset into channel, sizing the buffer from available() and
	 * decoding with the platform default charset; on an IOException channel keeps its earlier
	 * value, which starts as null.
	 */
	public void readChannelTxT() {
		InputStream fis;
		try {
			fis = getAssets().open("channel.txt");
			byte[] b = new byte[fis.available()];
			fis.read(b);
			fis.close();
			channel = new String(b);
			System.out.println(channel);
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	public static Object getInstance() {
		return instance;
	}

	/**
	 * Walks the installed application list and returns true at the first exact package-name match;
	 * a null packageName throws when equals is called.
	 */
	public boolean isApplicationInstalledByPackageName(String packageName) {
		boolean res = false;
		List<ApplicationInfo> applicationInfos = instance
				.getPackageManager().getInstalledApplications(0);
		Iterator<ApplicationInfo> iterator = applicationInfos.iterator();
		while (iterator.hasNext()) {
			ApplicationInfo applicationInfo = iterator.next();
			if (packageName.equals(applicationInfo.packageName)) {
				res = true;
				break;
			}
		}
		return res;
	}

	public void openURL(String url) {
		Uri uri = Uri.parse(url);
		Intent it = new Intent(Intent.ACTION_VIEW, uri);
		instance.startActivity(it);
	}

	/**
	 * Starts an explicit component built from the package and class names, carrying a single
	 * string extra.
	 */
	public void runApplicationByPackageName(String packageName,
			String activeName, String key1, String value1) {
		System.out.println("runApplicationByPackageName packageName:"
				+ packageName + "  activeName:" + activeName + "   key1:"
				+ key1 + "   value1:" + value1);
		Intent it = new Intent();
		it.setClassName(packageName, activeName);
		it.putExtra(key1, value1);
		instance.startActivity(it);
	}

	public void myFinishInput(View v) {
		Log.i(TAG, "myFinishInput");
	}

	/**
	 * The only path that really finishes the activity: rendering is stopped first, then the parent
	 * finish runs, because this class's own finish only moves the task back.
	 */
	public static void oldFinish() {
		instance.mView.stopRender();
		instance.superfinish();
	}

	public void superfinish() {
		super.finish();
	}

	/**
	 * Anything that calls finish sends the task to the background instead of closing it.
	 */
	public void finish() {
		moveTaskToBack(true);
	}

	/**
	 * Native resources are released before the process kills itself, so nothing after this method
	 * runs in the process.
	 */
	protected void onDestroy() {
		Log.i(TAG, "OgreInstanceActivity onDestroy()");
		mView.stopRender();
		OgreJNILib.destroy();
		// close activity
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	protected void onPause() {
		Log.i(TAG, "OgreInstanceActivity onPause()");
		mSensorManager.unregisterListener(this);
		// The open keyboard is closed while paused, and the flag lets onRestart reopen it with the
		// same text, type and limit.
		if (isShowKeyboard) {
			closeIMEKeyboard();
			isKeyboardUsed = true;
		} else
			isKeyboardUsed = false;
		mView.onPause();

		// Playback is stopped rather than paused, so onResume does not continue the clip and shows
		// the game view instead.
		if (mVideoView.getVisibility() == View.VISIBLE) {
			mVideoView.stopPlayback();
			Log.i(TAG, "Ogre Activity onPause stop video ");
		}
		
		if(mWakeLock != null)
		{
			mWakeLock.release();
		}
		
		super.onPause();
	}

	protected void onResume() {
		Log.i(TAG, "OgreInstanceActivity onResume()");
		mSensorManager.registerListener(this, mAccelerometer,
				SensorManager.SENSOR_DELAY_NORMAL);
		mView.onResume();
		// The startup sequence is dropped after an interruption: the video view is hidden and the
		// game view is shown again.
		if (mVideoView.getVisibility() == View.VISIBLE) {
			Log.i(TAG, "Ogre Activity onResume setVisibility ");
			mVideoView.setVisibility(View.GONE);
			instance.mView.setVisibility(View.VISIBLE);
		}
		
		if(mWakeLock != null)
		{
			mWakeLock.acquire();
		}

		super.onResume();
	}

	protected void onRestart() {
		Log.i(TAG, "OgreInstanceActivity onRestart()");
		super.onRestart();
		if (isKeyboardUsed) {
			openIMEKeyboard(mEditText.getText().toString(), _inputType, _inputMaxValueOrMaxNum);
		}
	}

	protected void onStart() {
		Log.i(TAG, "OgreInstanceActivity onStart()");
		super.onStart();
		try {
			// The newer clipboard service type exists from API 11; older systems get the text-only
			// clipboard, and saveClipBoard makes the same check.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				Log.i(TAG, "OgreInstanceActivity onStart() HONEYCOMB");
				clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
			} else {
				Log.i(TAG, "OgreInstanceActivity onStart() else");
				clipboardOld = (android.text.ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * A name that contains an http, https or market scheme anywhere is opened as a link; any other
	 * name is treated as a local file path and opened with the package-archive MIME type. For
	 * example "/sdcard/g.apk" becomes a file URI. In both cases the activity then fully finishes.
	 */
	public static void InstallApk(final String apkFileName) {
		Log.i(TAG, apkFileName);
		Log.i(TAG, "Android Install Apk");
		mBackKeyHandler.post(new Runnable() {
			@Override
			public void run() {
				if (apkFileName.indexOf("http://") >= 0
						|| apkFileName.indexOf("https://") >= 0
						|| apkFileName.indexOf("market://") >= 0) {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.setData(Uri.parse(apkFileName));
					instance.startActivity(intent);
				} else {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.setDataAndType(
							Uri.fromFile(new File(apkFileName)),
							"application/vnd.android.package-archive");
					instance.startActivity(intent);
				}
				oldFinish();
			}
		});

	}

	/**
	 * Builds the expected main expansion-file path from the external storage root, the package
	 * name and its version code. For example, root "/storage/emulated/0", package "a.b" and
	 * version 7 give "/storage/emulated/0/Android/obb/a.b/main.7.a.b.obb". Any failure while
	 * reading the package info is ignored, and native code then gets no path.
	 */
	public static void generateOBBPath() {
		String storageName = Environment.getExternalStorageDirectory()
				.getAbsolutePath();
		Log.i(TAG, "storageName is :" + storageName);
		if (instance.getApplicationContext() != null) {
			try {

				String packageName = instance.getApplicationContext()
						.getPackageName();
				PackageInfo pi = instance.getApplicationContext()
						.getPackageManager().getPackageInfo(packageName, 0);
				int versionCode = pi.versionCode;

				storageName = storageName + "/Android/obb/" + packageName + "/";
				String obbFileName = "main." + versionCode + "." + packageName
						+ ".obb";
				storageName += obbFileName;
				Log.i(TAG, "ObbPath  is :" + storageName);
				OgreJNILib.setOBBPath(storageName);
			} catch (Exception e) {
			}
		} else {
			Log.i(TAG, "storageName getApplicationContext was null");
		}
	}

	private void getDeviceInfoMation() {
		m_macaddress = "";
		
		Log.i(TAG, "start getDeviceInfoMation");

		TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);

		if (tm != null) {
			String s = tm.getLine1Number();
			if (s != null) {
				m_phonenumber = s;
			}

			s = tm.getDeviceId();
			if (s != null) {
				m_imei = s;
			}

			s = tm.getSubscriberId();
			if (s != null) {
				m_imsi = s;
			}
		}

		WifiManager wifi = (WifiManager) getSystemService(Context.WIFI_SERVICE);

		if (wifi != null) {

			final WifiInfo info = wifi.getConnectionInfo();

			if (info != null) {
				String s = info.getMacAddress();

				if (s != null) {
					m_macaddress = s;
				}
				
				m_macaddress = m_macaddress + "@BSSID=" + info.getBSSID();
			}
		}

		getNetState();

		// No IMEI available: use a device UUID stored in the prefs file instead
		if (m_imei.length() < 1) {
			if (uuid == null) {
				final SharedPreferences prefs = this.getSharedPreferences(
						PREFS_FILE, MODE_PRIVATE);
				final String id = prefs.getString(PREFS_DEVICE_ID, null);

				if (id != null) {
					// Use the ids previously computed and stored in the
					// prefs file
					uuid = UUID.fromString(id);

				} else {
					final String androidId = Settings.Secure.getString(
							this.getContentResolver(), Settings.Secure.ANDROID_ID);
					try {
						// Use the Android ID unless it's broken, in which case
						// fall back on a random number which we store
						// to a prefs file
						if (androidId != null
								&& !androidId.equals("9774d56d682e549c")) {
							uuid = UUID.nameUUIDFromBytes(androidId
									.getBytes("utf8"));
						} else {
							uuid = UUID.randomUUID();
						}
					} catch (UnsupportedEncodingException e) {
						throw new RuntimeException(e);
					}

					// Write the value out to the prefs file
					prefs.edit()
							.putString(PREFS_DEVICE_ID, uuid.toString())
							.commit();
				}
			}

			if (uuid != null)
				m_imei = uuid.toString();
		}

		String handset = android.os.Build.MODEL;

		System.out.println("mieshi uuid or imei =" + m_imei + ",imsi="
				+ m_imsi + ",phonenum=" + m_phonenumber + ",net=" + netType + ",hw=" + handset + ",mac=" + m_macaddress);
		
		// Everything gathered above, including the network type set by getNetState, goes to native
		// code in a single call.
		OgreJNILib.nativeSetDeviceInfomation(netType, m_imei, m_imsi, m_macaddress, m_phonenumber, handset);
	}

	/**
	 * Leaves "unknow" when there is no active network or it is not available; otherwise stores the
	 * system's type name.
	 */
	private void getNetState() {
		netType = "unknow";
		// 获取系统的连接服务
		ConnectivityManager connMgr = (ConnectivityManager) this
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// 获取网络的连接情况
		NetworkInfo ni = connMgr.getActiveNetworkInfo();
		if (ni != null) {
			boolean available = ni.isAvailable();

			if (available) {
				netType = ni.getTypeName(); // 返回的是"WIFI"或"mobile"
			}
		}
	}

	protected void onStop() {
		Log.i(TAG, "OgreInstanceActivity onStop()");
		super.onStop();
	}

	/**
	 * The accelerometer is registered in onResume and removed in onPause, but its readings are
	 * ignored here.
	 */
	public void onSensorChanged(SensorEvent event) {

	}

	public void onAccuracyChanged(Sensor sensor, int accuracy) {

	}

	/**
	 * These gesture-style callbacks never consume an event and do nothing else.
	 */
	public boolean onDown(MotionEvent e) {
		return false;
	}

	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return false;
	}

	public void onLongPress(MotionEvent e) {

	}

	public void onShowPress(MotionEvent e) {

	}

	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	/**
	 * Must run on a thread with a looper, since it builds and shows a dialog directly; it is
	 * reached from onKeyDown on the UI thread.
	 */
	public static void callBack() {
		AlertDialog isExit = new AlertDialog.Builder(instance).create();
		isExit.setTitle("Nhắc nhở");
		isExit.setMessage("Đại hiệp có chắc chắn muốn rời game ? Xin nán lại thêm chút nữa !");
		isExit.setButton(AlertDialog.BUTTON_POSITIVE, "Thoát", listener);
		isExit.setButton(AlertDialog.BUTTON_NEGATIVE, "Nán lại thêm chút nữa",
				listener);
		isExit.show();
	}

	/**
	 * Back shows the exit dialog and returns false; every other key goes to the parent handler.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Log.i(TAG, "OgreInstanceActivity onpushBackButton()");
			callBack();
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	/**
	 * Does nothing when the matching clipboard field was not set in onStart, and any exception is
	 * only printed.
	 */
	public static void saveClipBoard(String text) {
		Log.i(TAG, "saveClipBoard() text:" + text);
		try {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) // 11
			{
				if (clipboard != null) {
					clipboard.setPrimaryClip(ClipData.newPlainText("label",
							text));
				}

			} else {
				if (clipboardOld != null) {
					clipboardOld.setText(text);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	static EditText mEditText;
	static Button mButton;

	/**
	 * Only PASSWORD, PHONENUMBER and ENGLISHNUMBER_ONLY get their own branch in openIMEKeyboard;
	 * every other value gets plain text input.
	 */
	public static int INPUTTYPE_TEXT = 0;
	public static int INPUTTYPE_PASSWORD = 1;
	public static int INPUTTYPE_PHONENUMBER = 2;
	public static int INPUTTYPE_NUMBER = 3;
	public static int INPUTTYPE_EMAILADDRESS = 4;
	public static int INPUTTYPE_URI = 5;
	public static int INPUTTYPE_DATETIME = 6;
	public static int INPUTTYPE_IDENTIFY = 7;
	public static int INPUTTYPE_ENGLISHNUMBER_ONLY = 8;

	static KeyListener mEditTextOldKeyListener;

	/**
	 * The statics and isShowKeyboard are updated at once, but the panel is shown only when it is
	 * currently hidden. A second call while it is open changes only the stored type and limit.
	 */
	public static void openIMEKeyboard(final String lastText,final int inputType, int inputMaxValueOrMaxNum) {
		_inputType = inputType;
		_inputMaxValueOrMaxNum = inputMaxValueOrMaxNum;
		Log.i(TAG, "openIMEKeyboard() inputType:" + inputType);

		isShowKeyboard = true;

		if (mLinearLayoutView.getVisibility() == View.GONE) {
			OgreInstanceActivity.mBackKeyHandler.post(new Runnable() {
				@Override
				public void run() {
					mLinearLayoutView.setVisibility(View.VISIBLE);
					mEditText.setText(lastText);
                    if (_inputType == INPUTTYPE_PASSWORD) {
                        mEditText.setKeyListener(mEditTextOldKeyListener);
                        mEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    } else if (_inputType == INPUTTYPE_PHONENUMBER) {
                        mEditText.setKeyListener(mEditTextOldKeyListener);
                        mEditText.setInputType(InputType.TYPE_CLASS_PHONE);
                    } else if (_inputType == INPUTTYPE_ENGLISHNUMBER_ONLY) {
                        mEditText.setInputType(InputType.TYPE_CLASS_TEXT);
                        mEditText.setKeyListener(mEditTextOldKeyListener);
                    } else {
                        mEditText.setKeyListener(mEditTextOldKeyListener);
                        mEditText.setInputType(InputType.TYPE_CLASS_TEXT);
                    }

                    // The length filter is replaced after setText, so the incoming text is checked
                    // against the limit from the previous call; a limit of 20 then caps later
                    // typing at 20 characters.
                    mEditText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(_inputMaxValueOrMaxNum) });

                    if (g_context != null) {
                        mEditText.requestFocus();
                        InputMethodManager imm = (InputMethodManager) g_context.getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.showSoftInput(mEditText, InputMethodManager.SHOW_FORCED);

                        // The cursor is moved to the end of the restored text; the catch keeps a
                        // selection failure inside this posted task.
                        if (null != lastText && !lastText.equals("")) {
                            try {
                                mEditText.setSelection(lastText.length());
                            } catch (Exception e) {
                                Log.i(TAG, "expection on setSelection " + e.toString());
                            }
                        }
                    }
				}
			});
		}
	}

	/**
	 * Moves to the next clip that has a non-empty name, or shows the game view when none is left.
	 * For example, with R_raw_nvidia_logo empty and R_piantou_donghua set, index 0 plays the
	 * latter and jumps to 2, and its completion then shows the game. At index 3 nothing changes.
	 */
	public void onCompletion(MediaPlayer mp) {
		Log.i(TAG, "Video onCompletion(MediaPlayer mp) ");
		if (m_iVedioIndex == 0) {
			if (R_raw_nvidia_logo.length() > 0) {
				m_sVedioName = R_raw_nvidia_logo;
				playVedio();
				// The index is updated after playVedio returns; this does not race with the new
				// clip, because playback starts only when the posted task runs later.
				m_iVedioIndex = 1;
			} else if (R_piantou_donghua.length() > 0) {
				m_sVedioName = R_piantou_donghua;
				playVedio();
				m_iVedioIndex = 2;
			} else {
				mVideoView.setVisibility(View.GONE);
				instance.mView.setVisibility(View.VISIBLE);
			}
		} else if (m_iVedioIndex == 1) {
			if (R_piantou_donghua.length() > 0) {
				m_sVedioName = R_piantou_donghua;
				playVedio();
				m_iVedioIndex = 2;
			} else {
				mVideoView.setVisibility(View.GONE);
				instance.mView.setVisibility(View.VISIBLE);
			}
		} else if (m_iVedioIndex == 2) {
			mVideoView.setVisibility(View.GONE);
			instance.mView.setVisibility(View.VISIBLE);
		} else if (m_iVedioIndex != 3) {
			mVideoView.setVisibility(View.GONE);
			instance.mView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * An empty or null name posts nothing. Otherwise, on the handler's thread, the video view is
	 * hidden, pointed at the new URI, started and shown, while the game view is hidden.
	 */
	public static void playVedio() {
		if (m_sVedioName != null && m_sVedioName.length() >= 1) {
			mBackKeyHandler.post(new Runnable() {
				@Override
				public void run() {
					Log.i(TAG, "JNI playVideo()" + m_sVedioName);
					mVideoView.setVisibility(View.GONE);
					mVideoView.setVideoURI(Uri.parse(m_sVedioName));
					mVideoView.start();
					mVideoView.setVisibility(View.VISIBLE);
					instance.mView.setVisibility(View.GONE);
				}
			});
		}
	}

	/**
	 * The flag clears at once so onPause sees the keyboard as closed, while the panel and soft
	 * input are hidden later on the handler's thread, and only if the panel is still visible.
	 */
	public static void closeIMEKeyboard() {
		Log.i(TAG, "closeIMEKeyboard()");
		isShowKeyboard = false;
		mBackKeyHandler.post(new Runnable() {
			@Override
			public void run() {
				if (mLinearLayoutView.getVisibility() == View.VISIBLE) {
					mLinearLayoutView.setVisibility(View.GONE);
					if (g_context != null) {
						InputMethodManager imm = (InputMethodManager) g_context.getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
						Log.d("Cocos2dxActivity", "aaa HideSoftInput");
					}
				}
			}
		});
	}

	boolean mExternalStorageAvailable = false;
	boolean mExternalStorageWriteable = false;
	/**
	 * The last storage root sent to native code; native code is told again only when a newly
	 * chosen root differs from this.
	 */
	String mSDCard = "/mnt/sdcard";

	public static long g_CardSize;
	public static long g_FreeSize;

	/**
	 * Returns total bytes as block size times block count. For example, 4096-byte blocks and
	 * 250000 blocks give 1,024,000,000. The free size is worked out but not returned.
	 */
	static long sdcardInfo(String cardpath){
		StatFs statfs = new StatFs(cardpath);
		long blocSize = statfs.getBlockSize();
		long totalSize = blocSize * statfs.getBlockCount();
		long freeSize = statfs.getAvailableBlocks() * blocSize;

		return totalSize;
	}
	
	/**
	 * Starts from the primary external directory and its state, then uses reflection to call
	 * StorageManager's getVolumePaths and getVolumeState. Among mounted volumes, it picks the
	 * largest whose write probe succeeds. If reflection fails, the primary directory is kept.
	 */
	void updateExternalStorageState() {
		String state = Environment.getExternalStorageState();

		String SDCard = Environment.getExternalStorageDirectory()
				.getAbsolutePath() + "/";

		StorageManager sm = (StorageManager) getSystemService(Context.STORAGE_SERVICE);
		
		try {
			Method getVolumePaths = sm.getClass().getMethod("getVolumePaths");
			String[] paths = (String[]) getVolumePaths.invoke(sm);

			long maxCardSize = 0;
			
			for (int i = 0; i < paths.length; i++) {
				System.out.println("Ogre sdcard: " + paths[i]);
				
				Method getVolumeState = sm.getClass().getMethod(
						"getVolumeState", String.class);
				String status = (String) getVolumeState.invoke(sm, paths[i]);
				if (status.equals(Environment.MEDIA_MOUNTED)) {
					
					StatFs statfs = new StatFs(paths[i]);
					long blocSize = statfs.getBlockSize();
					long totalSize = blocSize * statfs.getBlockCount();
					long freeSize = statfs.getAvailableBlocks() * blocSize;
					
					// Only keep the largest volume that can actually be written to
					if(maxCardSize < totalSize){
						try {
							String testp = paths[i] + "/testpp_whcl.whcl";
							File file = new File(testp);
							if(file.exists()){
								System.out.println("Ogre sdcard write ok : " + testp);
								file.delete();
								
							}
							
							// The probe writes one byte, closes the file, checks that it exists
							// and then deletes it; only then does the volume become the choice and
							// set the global size fields.
							FileOutputStream testwrite = new FileOutputStream(testp);
							try {
								testwrite.write(0);
								testwrite.flush();
							} finally {
								testwrite.close();
							}
														
							file = new File(testp);
							if(file.exists()){
								state = status;
								SDCard = paths[i] + "/";
								maxCardSize = totalSize;
								
								// The global sizes change only when a probe succeeds, so falling
								// back to the primary directory sends whatever values they already
								// held, which start at zero.
								g_CardSize = maxCardSize;
								g_FreeSize = freeSize;
								
								System.out.println("Ogre sdcard write ok : " + testp);
								file.delete();
							}
							else{
								System.out.println("Ogre sdcard write end,but file not exist " + testp);
							}
						} catch (FileNotFoundException e) {
							e.printStackTrace();
							System.out.println("Ogre sdcard cant not writeable FileNotFoundException  " + paths[i]);
						} catch (IOException e) {
							e.printStackTrace();
							System.out.println("Ogre sdcard cant not writeable IOException " + paths[i]);
						}
					}
				}
			}
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		}

		// The flags follow the state of the chosen volume, or the primary state when no volume was
		// chosen.
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			// We can read and write the media
			mExternalStorageWriteable = true;
			mExternalStorageAvailable = true;
		} else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
			// We can only read the media
			mExternalStorageAvailable = true;
			mExternalStorageWriteable = false;
		} else {
			mExternalStorageWriteable = false;
			mExternalStorageAvailable = false;
		}

		if (mSDCard.equals(SDCard) == false) {
			mSDCard = SDCard;
			System.out.println("Ogre sdcard:" + mSDCard);
			OgreJNILib.nativeSetExternalAssetPath(mSDCard);
			OgreJNILib.natvieSetSdcardSizeInfo(g_CardSize, g_FreeSize);

		}
	}

	/** Receives the state changes of the external storage */
	private BroadcastReceiver mExternalStorageReceiver;

	/** Called to register external storage receiver */
	void startWatchingExternalStorage() {
		mExternalStorageReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				Log.i("Ogre", "Storage: " + intent.getData());
				updateExternalStorageState();
			}
		};
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_MEDIA_MOUNTED);
		filter.addAction(Intent.ACTION_MEDIA_REMOVED);
		// The media broadcasts carry the volume as a file: URI; a filter without the scheme gets none.
		filter.addDataScheme("file");
		registerReceiver(mExternalStorageReceiver, filter);
		// Runs once at once, so the storage path is set before any media broadcast arrives.
		updateExternalStorageState();
	}

	/**
	 * Must pair with startWatchingExternalStorage; unregistering a receiver that was never
	 * registered throws.
	 */
	void stopWatchingExternalStorage() {
		unregisterReceiver(mExternalStorageReceiver);
	}

	/**
	 * Serializes the strings as a 4-byte big-endian count followed by each string in modified
	 * UTF-8 with a 2-byte length prefix, then passes the bytes to native code. For example,
	 * ["a","bc"] gives 4+3+4 = 11 bytes. An odd count returns without sending anything, null
	 * entries are sent as empty strings, and any exception, such as a string over 65535 encoded
	 * bytes, drops the whole send.
	 */
	public void sendDataToGame(Vector<String> data, int dealType) {
		
		int len = data.size();
		if (len % 2 != 0) {
			return;
		}
		
		ByteArrayOutputStream bos = null;
		DataOutputStream dos = null;
		
		try {
			bos = new ByteArrayOutputStream();
			dos = new DataOutputStream(bos);
			
			dos.writeInt(len);
			for (int i = 0; i < len; i++) {
				String str = data.elementAt(i);
				if (str == null) {
					str = "";
				}
				dos.writeUTF(str);
				
				Log.e("sendDataToGame", "java sendDataToGame  setLoginDataFromQuDaoServerByteArray byte i:" + i + " :" + data.elementAt(i));
			}
			dos.flush();
			byte[] bytedata = bos.toByteArray();
			
			OgreJNILib.setLoginDataFromQuDaoServerByteArray(bytedata, dealType);
			
		} catch (Exception e) {
			
		} finally {
			try {
				bos.close();
				dos.close();
			} catch (Exception e) { }
			
		}
	}

	String digits = "abcdef";
	String tmp = "";
	public String channel;

	public static String[] permissions = new String[0];
	
	public static final int READ_EXTERNAL_STORAGE = 1;
	public static final int WRITE_EXTERNAL_STORAGE = 2;
	public static final int BUTTON_SHOWQUANXIAN = -3;
	public static final int HENDUO_PERMISSION = 50;
	
	Button btnShowOffers;
	TextView tvPoints;
	
	/**
	 * Returns true for every permission, so dealAPerssion always takes its first branch.
	 */
	public static boolean isPermissionAllowed(String permission)   
    {
        return true;
    }

	public static void qingQiuPermissionAllowed(final String[] permission, final int code) { 
		mBackKeyHandler.post(new Runnable() {
			public void run() {
			}
		});
		
	}

	/**
	 * When the check fails, the single permission is wrapped in a one-element array and passed on
	 * with the caller's request code.
	 */
	static void dealAPerssion(String permission, int code) {
		if (isPermissionAllowed(permission)) {
			System.out.println("rrrrrrrrrrrrrrrr  tongyi");
		} else {
			System.out.println("rrrrrrrrrrrrrrrr  meiyou tongyi");
			
			String[] requested = new String[1];
			requested[0] = permission;
			qingQiuPermissionAllowed(requested, code);
			
		}
	}
    
	   static void dealHenDuoPerssion(String[] permission, int code) {
		    int size = QuDaoActivity.permissions.length;
			for (int i = 0; i < size; i++) {
				dealAPerssion(permission[i], code);
			}
		}
	
    /**
     * A single write-storage grant must be exactly one granted result. For the batch code every
     * result must be granted: [GRANTED, DENIED] shows the exit dialog, while an empty result array
     * counts as all granted and resumes rendering.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    	
    	System.out.println("rrrrrrrrrrrrrrrr  requestCode:" + requestCode);
    	
    	
    	if (WRITE_EXTERNAL_STORAGE == requestCode) {
    		if (1 == grantResults.length
                    && PackageManager.PERMISSION_GRANTED == grantResults[0]) {
    			System.out.println("rrrrrrrrrrrrrrrr  qingqiu queren ");
    		} else {
    			System.out.println("rrrrrrrrrrrrrrrr  qingqiu fandui ");
    			showTuiChuAlertDialogAndZanTing("您拒绝了我们必需的权限，所以游戏无法进行下去，点击确定退出。", "退出", AlertDialog.BUTTON_POSITIVE);
    		}
    	} else if (requestCode == HENDUO_PERMISSION) {
    		boolean doutongyi = true;
    		int len = grantResults.length;
    		for (int i =0; i < len; i ++) {
    			if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
    				doutongyi = false;
    				break;
    			}
    		}
    		if (doutongyi == false) {
    			System.out.println("rrrrrrrrrrrrrrrr  meiyou tongyi");
    			showTuiChuAlertDialogAndZanTing("您拒绝了我们必需的权限，所以游戏无法进行下去，点击确定退出。", "退出", AlertDialog.BUTTON_POSITIVE);
    		} else {
    			System.out.println("rrrrrrrrrrrrrrrr  doutongyi");
    			if (mView != null) {
    				System.out.println("rrrrrrrrrrrrrrrr  doutongyi renderStopRun false");
    				mView.renderStopRun(false);
    			}
    		}
    	}
    }

    /**
     * Runs on the handler's thread: rendering is stopped first, then a one-button dialog appears.
     * With the positive button the press fully finishes the activity; with any other button it
     * only closes the dialog and rendering stays stopped.
     */
    public void showTuiChuAlertDialogAndZanTing(final String neirong, final String buttonText, final int buttonKeyData) {
		mBackKeyHandler.post(new Runnable() {
			public void run() {
				if (mView != null) {
    				mView.renderStopRun(true);
    			}
				AlertDialog isExit = new AlertDialog.Builder(instance).create();
				isExit.setTitle("系统提示");
				isExit.setMessage(neirong);
				isExit.setButton(buttonKeyData, buttonText, listener);
				isExit.show();
			}
		});
    }

	/**
	 * A tap skips to the game view only while the third clip plays (index 2); at index 3 the tap
	 * is only logged, and at other indexes it is ignored.
	 */
	public void onClick(View v) {
		System.out.println("vidio view   dianji ");
		if (m_iVedioIndex == 2) {
			System.out.println("gangkaishi  dianji ");
			mVideoView.setVisibility(View.GONE);
			instance.mView.setVisibility(View.VISIBLE);
		} else if (m_iVedioIndex == 3) {
			System.out.println("denglujiemian  dianji   dianji ");
		}
	}
}
