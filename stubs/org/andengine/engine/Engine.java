// Stand-in for AndEngine's Engine: runs the game's frames on the main thread's Handler (about 60 a
// second, timed by SystemClock) while started, and hands touches on the surface to the camera's HUD,
// then to the scene. The surface is taken as the camera's 720x480, so a touch's surface pixels are
// camera pixels.
package org.andengine.engine;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.engine.options.EngineOptions;
import org.andengine.entity.scene.Scene;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.font.FontManager;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * Self-posted frames run only between start and stop, and each is handed the uptime gap since the
 * previous one. A handler unregistered during a frame is skipped for the rest of it. Touches are
 * sent on before onTouch returns, as one TouchEvent for each pointer that the event concerns.
 */
public class Engine {

	private static final long FRAME_MILLIS = 16;

	private final EngineOptions mEngineOptions;
	private final TextureManager mTextureManager = new TextureManager();
	private final FontManager mFontManager = new FontManager();
	private final VertexBufferObjectManager mVertexBufferObjectManager = new VertexBufferObjectManager();
	private final List<IUpdateHandler> mUpdateHandlers = new ArrayList<IUpdateHandler>();
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private Scene mScene;
	private boolean mRunning;
	private long mLastTickMillis;

	private final Runnable mTick = new Runnable() {
		@Override
		public void run() {
			final long now = SystemClock.uptimeMillis();
			onUpdate((now - mLastTickMillis) / 1000f);
			mLastTickMillis = now;
			if (mRunning) {
				mHandler.postDelayed(this, FRAME_MILLIS);
			}
		}
	};

	public Engine(final EngineOptions pEngineOptions) {
		mEngineOptions = pEngineOptions;
	}

	public Camera getCamera() { return mEngineOptions.getCamera(); }
	public Scene getScene() { return mScene; }
	public void setScene(final Scene pScene) { mScene = pScene; }
	public TextureManager getTextureManager() { return mTextureManager; }
	public FontManager getFontManager() { return mFontManager; }
	public VertexBufferObjectManager getVertexBufferObjectManager() { return mVertexBufferObjectManager; }

	public void registerUpdateHandler(final IUpdateHandler pUpdateHandler) {
		mUpdateHandlers.add(pUpdateHandler);
	}

	public void unregisterUpdateHandler(final IUpdateHandler pUpdateHandler) {
		mUpdateHandlers.remove(pUpdateHandler);
	}

	public void start() {
		if (!mRunning) {
			mRunning = true;
			mLastTickMillis = SystemClock.uptimeMillis();
			mHandler.postDelayed(mTick, FRAME_MILLIS);
		}
	}

	public void stop() {
		mRunning = false;
		mHandler.removeCallbacks(mTick);
	}

	/** One frame: the engine's update handlers, the scene, then the camera and its HUD. */
	public void onUpdate(final float pSecondsElapsed) {
		for (IUpdateHandler handler : new ArrayList<IUpdateHandler>(mUpdateHandlers)) {
			if (mUpdateHandlers.contains(handler)) {
				handler.onUpdate(pSecondsElapsed);
			}
		}
		if (mScene != null) {
			mScene.onUpdate(pSecondsElapsed);
		}
		getCamera().onUpdate(pSecondsElapsed);
	}

	public boolean onTouch(final MotionEvent pMotionEvent) {
		final int masked = pMotionEvent.getActionMasked();
		boolean handled = false;
		for (int i = 0; i < pMotionEvent.getPointerCount(); i++) {
			final int action;
			if (masked == MotionEvent.ACTION_MOVE) {
				action = TouchEvent.ACTION_MOVE;
			} else if (masked == MotionEvent.ACTION_CANCEL) {
				action = TouchEvent.ACTION_CANCEL;
			} else if (i != pMotionEvent.getActionIndex()) {
				continue;
			} else if (masked == MotionEvent.ACTION_DOWN || masked == MotionEvent.ACTION_POINTER_DOWN) {
				action = TouchEvent.ACTION_DOWN;
			} else if (masked == MotionEvent.ACTION_UP || masked == MotionEvent.ACTION_POINTER_UP) {
				action = TouchEvent.ACTION_UP;
			} else {
				continue;
			}
			final Camera camera = getCamera();
			final TouchEvent touchEvent = new TouchEvent(camera.getXMin() + pMotionEvent.getX(i), camera.getYMin() + pMotionEvent.getY(i),
					action, pMotionEvent.getPointerId(i));
			if (camera.getHUD() != null && camera.getHUD().onSceneTouchEvent(touchEvent)) {
				handled = true;
			} else if (mScene != null) {
				handled |= mScene.onSceneTouchEvent(touchEvent);
			}
		}
		return handled;
	}
}
