package com.github.caltabex.scaleme.util;

import net.minecraft.class_742;

public final class HypixelNpcUtil {
	private HypixelNpcUtil() {
	}

	// Hypixel's NPCs carry version 2 UUIDs; real players' are version 4.
	public static boolean isHypixelNpc(class_742 player) {
		// Checks the UUID version field. randomUUID gives 4 and nameUUIDFromBytes gives 3; only 2
		// matches, as with new UUID(0x2000L, …).
		return player.method_5667().version() == 2;
	}
}
