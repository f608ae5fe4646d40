// Stand-in for the engine's texture; not the real engine library. It keeps the size; binding is
// a no-op.
package com.badlogic.gdx.graphics;

public final class Texture {
	public enum TextureFilter {
		Linear
	}

	private final int width;
	private final int height;

	public Texture(Pixmap pixmap) {
		width = pixmap.getWidth();
		height = pixmap.getHeight();
	}

	/** Lets textures have sizes other than powers of two: a no-op, since any size works here. */
	public static void setEnforcePotImages(boolean enforce) {
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	/** Sets the filters: a no-op. */
	public void setFilter(TextureFilter minFilter, TextureFilter magFilter) {
	}

	/** Binds: a no-op. */
	public void bind() {
	}

	/** Releases the texture: a no-op, since nothing is drawn. */
	public void dispose() {
	}
}
