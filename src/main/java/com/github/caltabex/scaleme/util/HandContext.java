/*
 * Static slots for the current hand and a depth count; tests expect null and 0 after each hand
 * render.
 */
package com.github.caltabex.scaleme.util;

import net.minecraft.class_1268;

public final class HandContext {
	public static int renderDepth;
	public static class_1268 currentHand;

	private HandContext() {
	}

	public static void update(class_1268 hand) {
		currentHand = hand;
	}
}
