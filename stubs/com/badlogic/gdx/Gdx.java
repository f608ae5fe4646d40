// Stand-in for the engine's static access point; not the real engine library.
package com.badlogic.gdx;

import android.content.res.AssetManager;
import android.util.Log;

import com.badlogic.gdx.backends.android.AndroidLiveWallpaperService;
import com.badlogic.gdx.files.FileHandle;

public final class Gdx {
	/** The app: logging. */
	public static final App app = new App();
	/** The graphics of the engine that was created last. */
	public static AndroidLiveWallpaperService.AndroidWallpaperEngine graphics;
	/** The input of that engine. */
	public static AndroidLiveWallpaperService.AndroidWallpaperEngine input;
	/** The files: bundled assets and absolute paths. */
	public static Files files;

	public static final class App {
		public void log(String tag, String message) {
			Log.i(tag, message);
		}
	}

	public static final class Files {
		private final AssetManager assets;

		public Files(AssetManager assets) {
			this.assets = assets;
		}

		/** A bundled asset under assets/. */
		public FileHandle internal(String path) {
			return new FileHandle(path, assets);
		}

		/** A file at an absolute path. */
		public FileHandle absolute(String path) {
			return new FileHandle(path, null);
		}
	}
}
