// Stand-in for the engine's live wallpaper service; not the real engine library. It drives the
// listener's lifecycle, frames and touches through Android's wallpaper engine; drawing is a no-op.
package com.badlogic.gdx.backends.android;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.GL10;

public abstract class AndroidLiveWallpaperService extends WallpaperService {
	private static final long FRAME_MILLIS = 16;
	private AndroidWallpaperEngine creating;

	/** Called once for each engine that Android creates, before it draws. */
	public void onCreateApplication() {
	}

	/** Hands the listener to the engine being created and points Gdx at that engine. */
	public void initialize(ApplicationListener listener) {
		creating.listener = listener;
		Gdx.graphics = creating;
		Gdx.input = creating;
		Gdx.files = new Gdx.Files(getAssets());
	}

	public class AndroidWallpaperEngine extends WallpaperService.Engine {
		private final Handler handler = new Handler(Looper.getMainLooper());
		private final GL10 gl = new GL10();
		private ApplicationListener listener;
		private InputProcessor input;
		private int width;
		private int height;
		private boolean created;
		private long lastFrame;
		private float delta;
		private long second;
		private int frames;
		private int fps;

		/**
		 * Frames run on the main looper about every 16 ms, where the engine renders on its own GL
		 * thread.
		 */
		private final Runnable frame = new Runnable() {
			@Override
			public void run() {
				long now = SystemClock.uptimeMillis();
				delta = (now - lastFrame) / 1000f;
				lastFrame = now;
				if (now - second >= 1000) {
					fps = frames;
					frames = 0;
					second = now;
				}
				frames++;
				listener.render();
				handler.postDelayed(this, FRAME_MILLIS);
			}
		};

		public AndroidWallpaperEngine() {
			creating = this;
			AndroidLiveWallpaperService.this.onCreateApplication();
		}

		@Override
		public void onCreate(SurfaceHolder surfaceHolder) {
			super.onCreate(surfaceHolder);
			setTouchEventsEnabled(true);
		}

		@Override
		public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
			super.onSurfaceChanged(holder, format, width, height);
			this.width = width;
			this.height = height;
			// The engine calls resize on each size change; this stub passes no size to the
			// listener.
			if (!created) {
				created = true;
				boolean preview;
				try {
					preview = isPreview();
				} catch (RuntimeException unattached) {
					preview = false;
				}
				((AndroidWallpaperListener) listener).previewStateChange(preview);
				listener.initialize();
				listener.create();
				lastFrame = second = SystemClock.uptimeMillis();
			}
		}

		@Override
		public void onVisibilityChanged(boolean visible) {
			handler.removeCallbacks(frame);
			if (!created) {
				return;
			}
			if (visible) {
				listener.resume();
				lastFrame = SystemClock.uptimeMillis();
				handler.postDelayed(frame, FRAME_MILLIS);
			} else {
				listener.pause();
			}
		}

		@Override
		public void onTouchEvent(MotionEvent event) {
			if (input == null) {
				return;
			}
			int x = (int) event.getX();
			int y = (int) event.getY();
			switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				input.touchDown(x, y);
				break;
			case MotionEvent.ACTION_MOVE:
				input.touchDragged(x, y);
				break;
			case MotionEvent.ACTION_UP:
				input.touchUp(x, y);
				break;
			}
		}

		@Override
		public void onDestroy() {
			handler.removeCallbacks(frame);
			if (created) {
				listener.dispose();
			}
			super.onDestroy();
		}

		/** Input: makes the listener receive the touches. */
		public void setInputProcessor(InputProcessor listener) {
			input = listener;
		}

		public GL10 getGL10() {
			return gl;
		}

		/** The surface's width in pixels. */
		public int getWidth() {
			return width;
		}

		/** The surface's height in pixels. */
		public int getHeight() {
			return height;
		}

		/** Seconds since the previous frame. */
		public float getDeltaTime() {
			return delta;
		}

		/** Frames drawn in the last second. */
		public int getFramesPerSecond() {
			return fps;
		}
	}
}
