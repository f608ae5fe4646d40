// Stand-in for the engine's maths helpers; not the real engine library.
package com.badlogic.gdx.math;

import java.util.Random;

public final class MathUtils {
	private static final Random random = new Random();

	/** A random whole number from 0 to n - 1. */
	public static int random(int n) {
		// The engine's random(n) can return n itself; this stub stops at n - 1.
		return random.nextInt(n);
	}
}
