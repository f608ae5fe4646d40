// Stand-in for the engine's pixmap, on an Android bitmap; not the real engine library.
package com.badlogic.gdx.graphics;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.badlogic.gdx.files.FileHandle;

import java.io.IOException;
import java.io.InputStream;

public final class Pixmap {
	private final Bitmap bitmap;

	public Pixmap(FileHandle file) {
		Bitmap decoded = null;
		try (InputStream in = file.read()) {
			decoded = BitmapFactory.decodeStream(in);
		} catch (IOException ex) {
			throw new RuntimeException("Couldn't read " + file.pathWithoutExtension() + "." + file.extension(), ex);
		}
		if (decoded == null) {
			throw new RuntimeException("Couldn't decode " + file.pathWithoutExtension() + "." + file.extension());
		}
		bitmap = decoded;
	}

	public Pixmap(int width, int height, Bitmap.Config format) {
		bitmap = Bitmap.createBitmap(width, height, format);
	}

	public int getWidth() {
		return bitmap.getWidth();
	}

	public int getHeight() {
		return bitmap.getHeight();
	}

	public Bitmap.Config getFormat() {
		return bitmap.getConfig();
	}

	/**
	 * Returns Android's ARGB colour int, unlike libGDX, whose getPixel gives RGBA8888.
	 */
	public int getPixel(int x, int y) {
		return bitmap.getPixel(x, y);
	}

	/**
	 * Takes an ARGB colour, unlike libGDX's RGBA8888.
	 */
	public void drawPixel(int x, int y, int colour) {
		bitmap.setPixel(x, y, colour);
	}

	public void dispose() {
		bitmap.recycle();
	}
}
