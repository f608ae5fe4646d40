// Stand-in for the engine's plane; not the real engine library.
package com.badlogic.gdx.math;

public final class Plane {
	/** The unit normal and the distance: points p on the plane have normal . p + distance = 0. */
	final Vector3 normal;
	final float distance;

	/** The plane through three points. */
	public Plane(Vector3 p1, Vector3 p2, Vector3 p3) {
		float ux = p2.x - p1.x, uy = p2.y - p1.y, uz = p2.z - p1.z;
		float vx = p3.x - p1.x, vy = p3.y - p1.y, vz = p3.z - p1.z;
		float nx = uy * vz - uz * vy, ny = uz * vx - ux * vz, nz = ux * vy - uy * vx;
		// Collinear points give NaN here, not zero.
		float length = (float) Math.sqrt(nx * nx + ny * ny + nz * nz);
		normal = new Vector3(nx / length, ny / length, nz / length);
		distance = -(normal.x * p1.x + normal.y * p1.y + normal.z * p1.z);
	}
}
