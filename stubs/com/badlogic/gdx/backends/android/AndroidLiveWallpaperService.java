// Stand-in for the engine's live wallpaper service; not the real engine library. It drives the
// listener's lifecycle, frames and touches through Android's wallpaper engine; drawing is a no-op.
package com.badlogic.gdx.backends.android;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.badlogic.gdx.b_2;
import com.badlogic.gdx.e;
import com.badlogic.gdx.graphics.c;

public abstract class AndroidLiveWallpaperService extends WallpaperService {
	private static final long FRAME_MILLIS = 16;
	private a creating;

	/** Called once for each engine that Android creates, before it draws. */
	public void a() {
	}

	/** Hands the listener to the engine being created and points the engine's fields at it. */
	public void a(b_2 listener) {
		creating.listener = listener;
		e.b = creating;
		e.d = creating;
		e.e = new e.Files(getAssets());
	}

	public class a extends WallpaperService.Engine {
		private final Handler handler = new Handler(Looper.getMainLooper());
		private final c gl = new c();
		private b_2 listener;
		private r input;
		private int width;
		private int height;
		private boolean created;
		private long lastFrame;
		private float delta;
		private long second;
		private int frames;
		private int fps;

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

		public a() {
			creating = this;
			AndroidLiveWallpaperService.this.a();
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
			if (!created) {
				created = true;
				boolean preview;
				try {
					preview = isPreview();
				} catch (RuntimeException unattached) {
					preview = false;
				}
				((q) listener).a(preview);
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
		public void a(r listener) {
			input = listener;
		}

		public c b() {
			return gl;
		}

		/** The surface's width in pixels. */
		public int e() {
			return width;
		}

		/** The surface's height in pixels. */
		public int f() {
			return height;
		}

		/** Seconds since the previous frame. */
		public float g() {
			return delta;
		}

		/** Frames drawn in the last second. */
		public int h() {
			return fps;
		}
	}
}
