package ru.jalreno.android.livewallpapers.waterripples;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;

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
	public static Texture loadTexture(final Pixmap pixmap) {
		final Texture texture;
		// Square and landscape images are used as they are. Only portrait images are rotated, so
		// the texture is never taller than wide.
		if (pixmap.getWidth() >= pixmap.getHeight())
			texture = new Texture(pixmap);
		else {
			final Pixmap rotatedPixmap = rotatePixmap(pixmap);
			texture = new Texture(rotatedPixmap);
			rotatedPixmap.dispose();
		}
		texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		// The caller's pixmap is disposed here and must not be used afterwards.
		pixmap.dispose();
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
	private static Pixmap rotatePixmap(final Pixmap input) {
		final int originalWidth = input.getWidth();
		final int originalHeight = input.getHeight();
		final Pixmap rotated = new Pixmap(originalHeight, originalWidth,
				input.getFormat());
		// Rotated (x, y) reads input (width - y - 1, x), and the result is height by width. For a
		// 2x3 input, rotated pixel (0, 0) reads input (1, 0).
		for (int rotatedY = 0; rotatedY < originalWidth; rotatedY++) {
			for (int rotatedX = 0; rotatedX < originalHeight; rotatedX++) {
				rotated.drawPixel(rotatedX, rotatedY,
						input.getPixel(originalWidth - rotatedY - 1, rotatedX));
			}
		}
		return rotated;
	}
}
