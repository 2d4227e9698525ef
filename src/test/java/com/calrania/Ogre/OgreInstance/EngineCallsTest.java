/*
 * Checks how OgreInstanceActivity's text box, startup videos and render flag reach the engine,
 * judged by the calls recorded in OgreJNILib.calls. The typed text is handed over on the render
 * thread, so each check waits in renderThreadDone before reading the recorded calls. UI state is
 * read only after idle has run the main looper. The video checks set the static video fields
 * directly, then drive playback with onCompletion or a click on the video view.
 */
package com.calrania.Ogre.OgreInstance;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.text.InputFilter;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;

public class EngineCallsTest extends GameTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Runs the main looper after opening, so whatever openIMEKeyboard posted has run before the
	 * box must be visible.
	 */
	private void openBox(String text, int type, int max) {
		OgreInstanceActivity.openIMEKeyboard(text, type, max);
		idle();
		assertEquals(View.VISIBLE, OgreInstanceActivity.mLinearLayoutView.getVisibility());
	}

	@Test
	public void textInputBoxHandsItsTextToTheEngineOnTheRenderThread() throws Exception {
		openBox("hero", OgreInstanceActivity.INPUTTYPE_PASSWORD, 12);
		assertEquals("hero", OgreInstanceActivity.mEditText.getText().toString());
		assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD,
				OgreInstanceActivity.mEditText.getInputType());
		// The first filter must be a LengthFilter holding the max passed in, here 12.
		assertEquals(12, ((InputFilter.LengthFilter) OgreInstanceActivity.mEditText.getFilters()[0]).getMax());

		// Four ways to close the box: the button, an Enter press, the IME done action, and a tap
		// on the surrounding layout. Each one must hand over the typed text exactly once and hide
		// the box.
		Runnable[] finishes = {
				() -> OgreInstanceActivity.mButton.performClick(),
				() -> { // a key press is a down and an up
					OgreInstanceActivity.mEditText.dispatchKeyEvent(
							new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
					OgreInstanceActivity.mEditText.dispatchKeyEvent(
							new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER)); },
				() -> OgreInstanceActivity.mEditText.onEditorAction(EditorInfo.IME_ACTION_DONE),
				() -> OgreInstanceActivity.mLinearLayoutView.performClick() };
		for (Runnable finish : finishes) {
			openBox("word", OgreInstanceActivity.INPUTTYPE_TEXT, 200);
			OgreInstanceActivity.mEditText.setText("typed");
			// Cleared after setText, so only calls made by this finish are counted; a doubled
			// hand-over would make the count 2.
			OgreJNILib.calls.clear();
			finish.run();
			// The hand-over is expected on the render thread, so it is looked for only after that
			// thread has run its queue.
			renderThreadDone();
			assertArrayEquals(new Object[] { "keyBordInputFinsh", "typed" }, last("keyBordInputFinsh"));
			assertEquals(1, OgreJNILib.calls.stream().filter(c -> c[0].equals("keyBordInputFinsh")).count());
			assertEquals(View.GONE, OgreInstanceActivity.mLinearLayoutView.getVisibility());
		}

		// An empty box still hands the engine its text, the empty string, and the phone type maps
		// to TYPE_CLASS_PHONE.
		openBox("", OgreInstanceActivity.INPUTTYPE_PHONENUMBER, 10);
		assertEquals(InputType.TYPE_CLASS_PHONE, OgreInstanceActivity.mEditText.getInputType());
		OgreInstanceActivity.mButton.performClick();
		renderThreadDone();
		assertArrayEquals(new Object[] { "keyBordInputFinsh", "" }, last("keyBordInputFinsh"));
	}

	@Test
	public void pauseClosesTheBoxAndRestartOpensItAgain() {
		openBox("kept", OgreInstanceActivity.INPUTTYPE_TEXT, 200);
		controller.pause().stop();
		idle();
		assertEquals(View.GONE, OgreInstanceActivity.mLinearLayoutView.getVisibility());
		controller.restart();
		idle();
		assertEquals(View.VISIBLE, OgreInstanceActivity.mLinearLayoutView.getVisibility());
		assertEquals("kept", OgreInstanceActivity.mEditText.getText().toString());
	}

	private void assertVideoShown(String name) {
		idle();
		assertEquals(View.VISIBLE, OgreInstanceActivity.mVideoView.getVisibility());
		assertEquals(View.GONE, activity.mView.getVisibility());
		assertEquals(name, shadowOf(OgreInstanceActivity.mVideoView).getVideoURIString());
	}

	private void assertGameShown() {
		idle();
		assertEquals(View.GONE, OgreInstanceActivity.mVideoView.getVisibility());
		assertEquals(View.VISIBLE, activity.mView.getVisibility());
	}

	@Test
	public void startupVideosPlayOneAfterAnotherThenTheGameShows() throws Exception {
		String logo = folder.newFile("logo.mp4").getPath();
		String nvidia = folder.newFile("nvidia.mp4").getPath();
		String intro = folder.newFile("intro.mp4").getPath();
		// The later startup videos are read from these static names. The finally block empties
		// them so that later runs reach the game after the first video.
		OgreInstanceActivity.R_raw_nvidia_logo = nvidia;
		OgreInstanceActivity.R_piantou_donghua = intro;
		try {
			// Index 0 with logo as the name plays logo first, and each onCompletion moves on:
			// logo, nvidia, intro, then the game view.
			OgreInstanceActivity.m_iVedioIndex = 0;
			OgreInstanceActivity.m_sVedioName = logo;
			OgreInstanceActivity.playVedio();
			assertVideoShown(logo);
			activity.onCompletion(null);
			assertVideoShown(nvidia);
			activity.onCompletion(null);
			assertVideoShown(intro);
			activity.onCompletion(null);
			assertGameShown();
		} finally {
			OgreInstanceActivity.R_raw_nvidia_logo = "";
			OgreInstanceActivity.R_piantou_donghua = "";
		}

		// With no further startup video, the game shows when the video ends.
		OgreInstanceActivity.m_iVedioIndex = 0;
		OgreInstanceActivity.m_sVedioName = logo;
		OgreInstanceActivity.playVedio();
		assertVideoShown(logo);
		activity.onCompletion(null);
		assertGameShown();

		// A tap on the last startup video skips it.
		OgreInstanceActivity.m_iVedioIndex = 2;
		OgreInstanceActivity.playVedio();
		assertVideoShown(logo);
		OgreInstanceActivity.mVideoView.performClick();
		assertGameShown();
	}

	private boolean drawsFrame() {
		int before = OgreJNILib.calls.size();
		// Calls onDrawFrame directly with a null GL, which the renderer does not touch. A frame
		// counts as drawn only if a new call was recorded.
		activity.mView.mRenderer.onDrawFrame(null);
		return OgreJNILib.calls.size() > before;
	}

	@Test
	public void renderControlStopsAndResumesTheEnginesFrames() {
		assertTrue(drawsFrame());
		activity.stopRender();
		assertFalse(drawsFrame());
		activity.canRender();
		assertTrue(drawsFrame());
		activity.mView.renderStopRun(true);
		assertFalse(drawsFrame());
		activity.mView.renderStopRun(false);
		assertTrue(drawsFrame());
	}
}
