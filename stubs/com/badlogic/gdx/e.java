// Stand-in for the engine's static access point; not the real engine library.
package com.badlogic.gdx;

import android.content.res.AssetManager;
import android.util.Log;

import com.badlogic.gdx.backends.android.AndroidLiveWallpaperService;

public final class e {
	/** The app: logging. */
	public static final App a = new App();
	/** The graphics of the engine that was created last. */
	public static AndroidLiveWallpaperService.a b;
	/** The input of that engine. */
	public static AndroidLiveWallpaperService.a d;
	/** The files: bundled assets and absolute paths. */
	public static Files e;

	public static final class App {
		public void a(String tag, String message) {
			Log.i(tag, message);
		}
	}

	public static final class Files {
		private final AssetManager assets;

		public Files(AssetManager assets) {
			this.assets = assets;
		}

		/** A bundled asset under assets/. */
		public com.badlogic.gdx.c.a b(String path) {
			return new com.badlogic.gdx.c.a(path, assets);
		}

		/** A file at an absolute path. */
		public com.badlogic.gdx.c.a c(String path) {
			return new com.badlogic.gdx.c.a(path, null);
		}
	}
}
