/*
 * Checks the activity's exit paths, permission results, clipboard, links, app launches, APK
 * install and destroy. It reads whether frames run from the renderer's mStopped flag and finds
 * dialogs through ShadowAlertDialog. Each test starts on a QuDaoActivity freshly set up by
 * GameTest.
 */
package com.calrania.Ogre.OgreInstance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Process;
import android.view.KeyEvent;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;

public class PhoneTest extends GameTest {

	private boolean rendering() {
		return !activity.mView.mRenderer.mStopped;
	}

	private AlertDialog backKeyDialog() {
		// Sends only the down event of Back; the exit dialog must already be showing when
		// onKeyDown returns.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		return dialog;
	}

	@Test
	public void backOpensTheExitDialogWhosePositiveButtonFinishes() {
		// The negative button must leave frames running and the activity alive. Only the positive
		// button stops rendering and finishes.
		backKeyDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		assertTrue(rendering());
		assertFalse(activity.isFinishing());

		backKeyDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertFalse(rendering());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void exitMessageFinishesButFinishOnlyMovesTheTaskBack() {
		// finish on this activity only moves the task to the back, so isFinishing stays false.
		// MSG_EXIT_APP sent to mBackKeyHandler really finishes, once the looper has run.
		activity.finish();
		assertFalse(activity.isFinishing());
		assertTrue(shadowOf(activity).isTaskMovedToBack());

		OgreInstanceActivity.mBackKeyHandler.sendEmptyMessage(OgreInstanceActivity.MSG_EXIT_APP);
		idle();
		assertFalse(rendering());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void refusedPermissionsPauseRenderingAndOfferExit() {
		String[] storage = { android.Manifest.permission.WRITE_EXTERNAL_STORAGE };
		// A refused WRITE_EXTERNAL_STORAGE result stops the frames and shows a dialog whose fixed
		// message is compared exactly.
		activity.onRequestPermissionsResult(OgreInstanceActivity.WRITE_EXTERNAL_STORAGE, storage,
				new int[] { PackageManager.PERMISSION_DENIED });
		idle();
		assertFalse(rendering());
		AlertDialog refusedOne = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(refusedOne.isShowing());
		assertEquals("您拒绝了我们必需的权限，所以游戏无法进行下去，点击确定退出。", shadowOf(refusedOne).getMessage());

		// Under HENDUO_PERMISSION every result must be granted for frames to resume. One refusal
		// out of two stops them again and shows a new dialog, not the earlier one.
		String[] both = { storage[0], android.Manifest.permission.READ_PHONE_STATE };
		activity.onRequestPermissionsResult(OgreInstanceActivity.HENDUO_PERMISSION, both,
				new int[] { PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED });
		// No idle here: resuming is expected to happen inside onRequestPermissionsResult itself.
		assertTrue(rendering());

		activity.onRequestPermissionsResult(OgreInstanceActivity.HENDUO_PERMISSION, both,
				new int[] { PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED });
		idle();
		assertFalse(rendering());
		assertNotSame(refusedOne, ShadowAlertDialog.getLatestAlertDialog());
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}

	@Test
	public void saveClipBoardPutsTheTextOnTheClipboard() {
		OgreInstanceActivity.saveClipBoard("GIFT-2026");
		ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("GIFT-2026", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
	}

	@Test
	public void linksAndOtherAppsAreOpened() {
		activity.openURL("https://example.org/news");
		Intent view = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(Uri.parse("https://example.org/news"), view.getData());

		// The app's own package counts as installed under Robolectric; an unknown name does not.
		assertTrue(activity.isApplicationInstalledByPackageName(activity.getPackageName()));
		assertFalse(activity.isApplicationInstalledByPackageName("com.example.absent"));

		activity.runApplicationByPackageName("com.example.other", "com.example.other.Main", "from", "game");
		Intent run = shadowOf(activity).getNextStartedActivity();
		assertEquals("com.example.other.Main", run.getComponent().getClassName());
		assertEquals("game", run.getStringExtra("from"));
		// The one key and value passed, from and game, must be the only extra on the intent.
		assertEquals(1, run.getExtras().size());
	}

	@Test
	public void installApkOpensTheLinkOrTheFileThenExits() {
		// A market link opens as ACTION_VIEW and the activity then finishes. An http link opens
		// the same way, and a plain path becomes a file URI with the APK MIME type.
		OgreInstanceActivity.InstallApk("market://details?id=com.example.other");
		idle();
		Intent link = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, link.getAction());
		assertEquals(Uri.parse("market://details?id=com.example.other"), link.getData());
		assertTrue(activity.isFinishing());

		OgreInstanceActivity.InstallApk("https://example.com/update.apk");
		idle();
		assertEquals(Uri.parse("https://example.com/update.apk"), shadowOf(activity).getNextStartedActivity().getData());

		OgreInstanceActivity.InstallApk("/sdcard/update.apk");
		idle();
		Intent file = shadowOf(activity).getNextStartedActivity();
		assertEquals(Uri.parse("file:///sdcard/update.apk"), file.getData());
		assertEquals("application/vnd.android.package-archive", file.getType());
	}

	@Test
	public void destroyStopsRenderingAndTheEngine() {
		controller.destroy();
		assertFalse(rendering());
		assertEquals("destroy", last("destroy")[0]);
		// Destroy must also kill the app's own process, which ShadowProcess records.
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}
}
