/*
 * Renders the game through the engine on the GLSurfaceView render thread. When the surface is
 * created it calls OgreJNILib.init with the size passed to init, a size change calls resize, and
 * each frame calls renderOneFrame unless mStopped is set. The flag setters use mRenderer, so init
 * must run before any of them.
 */
package com.calrania.Ogre.OgreInstance;

import android.content.Context;
import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.util.Log;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/** The game view: its render thread hands each frame to the engine. */
public class OgreInstanceView extends GLSurfaceView {

	OgreRenderer mRenderer;

	public OgreInstanceView(Context context) {
		super(context);
	}

	public OgreInstanceView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void init(boolean translucent, int depth, int stencil, int width,
			int height) {
		Log.i("Ogre", "OgreInstanceView init " + width + "x" + height);
		if (translucent) {
			getHolder().setFormat(PixelFormat.TRANSLUCENT);
		}
		// Alpha gets 8 bits only when translucent, which matches the holder format set just above.
		setEGLConfigChooser(8, 8, 8, translucent ? 8 : 0, depth, stencil);
		mRenderer = new OgreRenderer(width, height);
		setRenderer(mRenderer);
	}

	public void stopRender() {
		mRenderer.mStopped = true;
	}

	public void canRender() {
		mRenderer.mStopped = false;
	}

	public void renderStopRun(boolean stop) {
		mRenderer.mStopped = stop;
	}

	static class OgreRenderer implements Renderer {
		private final int mWidth;
		private final int mHeight;
		/**
		 * volatile because the UI-thread setters write it while onDrawFrame reads it on the render
		 * thread.
		 */
		volatile boolean mStopped = false;

		OgreRenderer(int width, int height) {
			mWidth = width;
			mHeight = height;
		}

		public void onSurfaceCreated(GL10 gl, EGLConfig config) {
			OgreJNILib.init(mWidth, mHeight);
		}

		public void onSurfaceChanged(GL10 gl, int width, int height) {
			OgreJNILib.resize(width, height);
		}

		public void onDrawFrame(GL10 gl) {
			if (!mStopped) {
				OgreJNILib.renderOneFrame();
			}
		}
	}
}
