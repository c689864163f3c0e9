// Stand-in for Minecraft's ItemTags.
package net.minecraft;

import java.util.Set;

public final class class_3489 {
	/**
	 * Fixed ids here, whereas Minecraft fills tags from data packs.
	 */
	public static final class_6862 field_42611 = new class_6862(Set.of("wooden_sword", "stone_sword", "copper_sword",
			"iron_sword", "golden_sword", "diamond_sword", "netherite_sword"));
}
