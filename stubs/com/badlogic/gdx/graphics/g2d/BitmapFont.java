// Stand-in for the engine's bitmap font; not the real engine library. It cannot draw, so it
// writes the text to the log.
package com.badlogic.gdx.graphics.g2d;

import com.badlogic.gdx.Gdx;

public final class BitmapFont {
	public void draw(SpriteBatch batch, String text, float y) {
		Gdx.app.log("font", text);
	}

	/** Releases the font: a no-op, since nothing is drawn. */
	public void dispose() {
	}
}
