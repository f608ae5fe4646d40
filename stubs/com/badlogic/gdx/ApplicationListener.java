// Stand-in for the wallpaper engine's lifecycle listener; not the real engine library.
package com.badlogic.gdx;

public interface ApplicationListener {
	void initialize();

	void create();

	void resume();

	void pause();

	void dispose();

	void render();
}
