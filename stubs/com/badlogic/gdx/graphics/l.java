// Stand-in for the engine's texture; not the real engine library. It keeps the size; binding is
// a no-op.
package com.badlogic.gdx.graphics;

public final class l {
	public enum a {
		Linear
	}

	private final int width;
	private final int height;

	public l(j pixmap) {
		width = pixmap.a();
		height = pixmap.c();
	}

	/** Called before textures are made. */
	public static void i() {
	}

	public int k() {
		return width;
	}

	public int l() {
		return height;
	}

	/** Sets the filters: a no-op. */
	public void a(a min, a mag) {
	}

	/** Binds: a no-op. */
	public void a() {
	}

	/** Releases the texture: a no-op, since nothing is drawn. */
	public void dispose() {
	}
}
