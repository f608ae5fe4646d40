// Stand-in for the engine's mesh; not the real engine library. It keeps the vertices and
// transforms them; drawing is a no-op.
package com.badlogic.gdx.graphics;

import com.badlogic.gdx.math.Matrix4;

public final class Mesh {
	private final VertexAttribute[] attributes;
	private final int vertexSize;
	private float[] vertices = new float[0];

	public Mesh(int maxVertices, int maxIndices, VertexAttribute[] attributes) {
		this.attributes = attributes;
		int offset = 0;
		for (VertexAttribute attribute : attributes) {
			attribute.offset = offset;
			offset += attribute.numComponents * 4;
		}
		vertexSize = offset;
	}

	/** Sets the indices: unused, since nothing is drawn. */
	public void setIndices(short[] indices) {
	}

	public void setVertices(float[] vertices) {
		// Keeps the caller's array, so later changes to it show here; the engine copies into its
		// own buffer.
		this.vertices = vertices;
	}

	public int getNumVertices() {
		return vertices.length / (vertexSize / 4);
	}

	/** A vertex's size in bytes. */
	public int getVertexSize() {
		return vertexSize;
	}

	public VertexAttribute getPositionAttribute() {
		for (VertexAttribute attribute : attributes) {
			if (attribute.usage == 1) {
				return attribute;
			}
		}
		return null;
	}

	/** Copies the first count vertex floats into dst. */
	public void getVertices(int count, float[] dst) {
		System.arraycopy(vertices, 0, dst, 0, count);
	}

	/** Transforms the positions of count vertices in place. */
	public static void transform(Matrix4 matrix, float[] vertices, int vertexSize, int offset, int dimensions, int count) {
		float[] m = matrix.val;
		for (int v = 0, i = offset; v < count; v++, i += vertexSize) {
			float x = vertices[i];
			float y = vertices[i + 1];
			float z = dimensions > 2 ? vertices[i + 2] : 0;
			vertices[i] = m[0] * x + m[4] * y + m[8] * z + m[12];
			vertices[i + 1] = m[1] * x + m[5] * y + m[9] * z + m[13];
			if (dimensions > 2) {
				vertices[i + 2] = m[2] * x + m[6] * y + m[10] * z + m[14];
			}
		}
	}

	/** Draws: a no-op. */
	public void render() {
	}

	/** Releases the mesh: a no-op, since nothing is drawn. */
	public void dispose() {
	}
}
