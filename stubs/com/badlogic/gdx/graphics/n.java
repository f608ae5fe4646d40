// Stand-in for the engine's vertex attribute; not the real engine library.
package com.badlogic.gdx.graphics;

public final class n {
	/** The usage: 1 for positions. */
	public final int a;
	/** The component count. */
	public final int b;
	/** The byte offset in a vertex, set by the mesh. */
	public int c;

	public n(int usage, int components, String alias) {
		a = usage;
		b = components;
	}
}
