// Stand-in for the engine's file handle; not the real engine library.
package com.badlogic.gdx.files;

import android.content.res.AssetManager;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class FileHandle {
	private final String path;
	private final AssetManager assets;

	/** A bundled asset when assets is given, else a file at that path. */
	public FileHandle(String path, AssetManager assets) {
		this.path = path;
		this.assets = assets;
	}

	public InputStream read() throws IOException {
		return assets != null ? assets.open(path) : new FileInputStream(path);
	}

	/** The path without its extension. */
	public String pathWithoutExtension() {
		int dot = path.lastIndexOf('.');
		return dot > path.lastIndexOf('/') ? path.substring(0, dot) : path;
	}

	/** The extension, without its dot. */
	public String extension() {
		int dot = path.lastIndexOf('.');
		return dot > path.lastIndexOf('/') ? path.substring(dot + 1) : "";
	}
}
