package com.github.caltabex.scaleme.util;

/**
 * Holds only the use-key state. The sword and mainhand checks happen at render time.
 */
public final class BlockingState {
	// Set each tick by MinecraftMixin: the use key is held.
	public static boolean isBlocking;

	private BlockingState() {
	}
}
