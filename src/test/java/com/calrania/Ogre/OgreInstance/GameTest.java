package com.calrania.Ogre.OgreInstance;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.vtcmobile.gamesdk.core.ScoinGameSDK;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** Starts QuDaoActivity as Android launches it, and reads what the stand-ins were handed. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTest {

	ActivityController<QuDaoActivity> controller;
	QuDaoActivity activity;

	@Before
	public void launch() {
		// The call lists are static, so they are cleared before each launch or calls from earlier
		// tests would show up.
		OgreJNILib.calls.clear();
		ScoinGameSDK.calls.clear();
		// setup takes the activity through create, start and resume, as a launch does.
		controller = Robolectric.buildActivity(QuDaoActivity.class).setup();
		activity = controller.get();
	}

	@After
	public void close() {
		// Some tests destroy the activity themselves, and a second destroy is skipped.
		if (!activity.isDestroyed()) {
			controller.destroy();
		}
	}

	/** The last call of that name that the engine stand-in was handed, or null. */
	static Object[] last(String name) {
		// Each match overwrites the last one, so the latest call of that name is returned.
		Object[] found = null;
		for (Object[] call : OgreJNILib.calls) {
			if (call[0].equals(name)) {
				found = call;
			}
		}
		return found;
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Waits until the render thread has run what was queued before, then runs the main looper. */
	void renderThreadDone() throws InterruptedException {
		CountDownLatch done = new CountDownLatch(1);
		activity.mView.queueEvent(done::countDown);
		// Fails if the render thread has not run the event within 5 seconds.
		assertTrue(done.await(5, TimeUnit.SECONDS));
		idle();
	}
}
