// Stand-in for the engine's touch listener; not the real engine library.
package com.badlogic.gdx;

public interface InputProcessor {
	boolean touchDown(int x, int y);

	boolean touchUp(int x, int y);

	boolean touchDragged(int x, int y);
}
