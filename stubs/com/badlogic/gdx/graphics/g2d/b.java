// Stand-in for the engine's bitmap font; not the real engine library. It cannot draw, so it
// writes the text to the log.
package com.badlogic.gdx.graphics.g2d;

import com.badlogic.gdx.e;

public final class b {
	public void a(d batch, String text, float y) {
		e.a.a("font", text);
	}

	/** Releases the font: a no-op, since nothing is drawn. */
	public void dispose() {
	}
}
