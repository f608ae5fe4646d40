package ru.jalreno.android.livewallpapers.waterripples;

import com.badlogic.gdx.graphics.j;
import com.badlogic.gdx.graphics.l;

public final class TextureLoader {

	/**
	 * Listener handed to the loader; it declares no callbacks.
	 */
	public interface ImageListener {
	}

	private int index = 0;
	private ImageListener listener;

	public TextureLoader(final ImageListener listener) {
		this.listener = listener;
	}

	/**
	 * Creates a linearly filtered texture from the pixmap, rotating images
	 * that are taller than wide, and disposes the pixmap and its rotated copy.
	 */
	public static l loadTexture(final j pixmap) {
		final l texture;
		if (pixmap.a() >= pixmap.c())
			texture = new l(pixmap);
		else {
			final j rotatedPixmap = rotatePixmap(pixmap);
			texture = new l(rotatedPixmap);
			rotatedPixmap.b();
		}
		texture.a(l.a.Linear, l.a.Linear);
		pixmap.b();
		return texture;
	}

	/**
	 * Creates and returns a new Pixmap that contains the same image as the one
	 * passed in, but rotated 90 degrees.
	 * 
	 * @param input
	 *            The Pixmap to rotate. Must not be null.
	 * 
	 * @return A rotated version of the Pixmap.
	 */
	private static j rotatePixmap(final j input) {
		final int originalWidth = input.a();
		final int originalHeight = input.c();
		final j rotated = new j(originalHeight, originalWidth,
				input.h());
		for (int rotatedY = 0; rotatedY < originalWidth; rotatedY++) {
			for (int rotatedX = 0; rotatedX < originalHeight; rotatedX++) {
				rotated.a(rotatedX, rotatedY,
						input.a(originalWidth - rotatedY - 1, rotatedX));
			}
		}
		return rotated;
	}
}
