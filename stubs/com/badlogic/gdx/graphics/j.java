// Stand-in for the engine's pixmap, on an Android bitmap; not the real engine library.
package com.badlogic.gdx.graphics;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

public final class j {
	private final Bitmap bitmap;

	public j(com.badlogic.gdx.c.a file) {
		Bitmap decoded = null;
		try (InputStream in = file.read()) {
			decoded = BitmapFactory.decodeStream(in);
		} catch (IOException ex) {
			throw new RuntimeException("Couldn't read " + file.g() + "." + file.f(), ex);
		}
		if (decoded == null) {
			throw new RuntimeException("Couldn't decode " + file.g() + "." + file.f());
		}
		bitmap = decoded;
	}

	public j(int width, int height, Bitmap.Config format) {
		bitmap = Bitmap.createBitmap(width, height, format);
	}

	public int a() {
		return bitmap.getWidth();
	}

	public int c() {
		return bitmap.getHeight();
	}

	public Bitmap.Config h() {
		return bitmap.getConfig();
	}

	public int a(int x, int y) {
		return bitmap.getPixel(x, y);
	}

	public void a(int x, int y, int colour) {
		bitmap.setPixel(x, y, colour);
	}

	/** Disposes the pixmap. */
	public void b() {
		bitmap.recycle();
	}
}
