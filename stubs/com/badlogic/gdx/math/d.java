// Stand-in for the engine's plane; not the real engine library.
package com.badlogic.gdx.math;

public final class d {
	/** The unit normal and the distance: points p on the plane have normal . p + distance = 0. */
	final g normal;
	final float distance;

	/** The plane through three points. */
	public d(g p1, g p2, g p3) {
		float ux = p2.a - p1.a, uy = p2.b - p1.b, uz = p2.c - p1.c;
		float vx = p3.a - p1.a, vy = p3.b - p1.b, vz = p3.c - p1.c;
		float nx = uy * vz - uz * vy, ny = uz * vx - ux * vz, nz = ux * vy - uy * vx;
		float length = (float) Math.sqrt(nx * nx + ny * ny + nz * nz);
		normal = new g(nx / length, ny / length, nz / length);
		distance = -(normal.a * p1.a + normal.b * p1.b + normal.c * p1.c);
	}
}
