// Stand-in for the engine's vertex attribute; not the real engine library.
package com.badlogic.gdx.graphics;

public final class VertexAttribute {
	/** 1 for positions. */
	public final int usage;
	public final int numComponents;
	/** The byte offset in a vertex, set by the mesh. */
	public int offset;

	public VertexAttribute(int usage, int numComponents, String alias) {
		this.usage = usage;
		// The alias is ignored.
		this.numComponents = numComponents;
	}
}
