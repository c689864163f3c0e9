/*
 * Picks a scale for an entity id from config values, returning 1.0 when client state is missing,
 * for Hypixel NPCs in dungeons, or for others on Hypixel outside SkyBlock.
 */
package com.github.caltabex.scaleme.util;

import com.github.caltabex.scaleme.config.ScaleMeConfig;

import net.minecraft.class_1297;
import net.minecraft.class_310;
import net.minecraft.class_742;

public final class ScaleResolver {
	private ScaleResolver() {
	}

	public static float resolveScale(class_310 mc, int entityId) {
		if (mc.field_1724 == null || mc.field_1687 == null) return 1.0f;

		boolean onHypixel = HypixelLocationState.isOnHypixel();
		boolean scalingAllowed = !onHypixel || HypixelLocationState.isOnSkyblock();

		// An id matching field_1724's own id gets playerScale before any Hypixel check, so
		// location never overrides it.
		if (entityId == mc.field_1724.method_5628()) return ScaleMeConfig.playerScale;

		if (onHypixel) {
			class_1297 entity = mc.field_1687.method_8469(entityId);
			if (entity instanceof class_742 player && HypixelNpcUtil.isHypixelNpc(player)) {
				return HypixelLocationState.isInDungeon() ? 1.0f : ScaleMeConfig.hypixelNpcScale;
			}
		}

		// Example: on Hypixel but not SkyBlock, scalingAllowed is false, so non-NPC entities get
		// 1.0.
		return scalingAllowed ? ScaleMeConfig.otherPlayersScale : 1.0f;
	}

	// True when feature flag 2048 is not enabled.
	public static boolean noScalingConfigured() {
		return !FeatureFlags.isEnabled(2048);
	}
}
