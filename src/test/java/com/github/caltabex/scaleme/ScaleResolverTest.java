/*
 * Checks ScaleResolver and HypixelLocationState by ticking the woven client, so MinecraftMixin
 * recomputes the location flags before each group of asserts. joinHypixel points the server entry
 * at a mixed-case Hypixel address with a port, replaces the sidebar objective and adds one team.
 * Teams are never removed, so within one test every earlier call's line stays in the scoreboard.
 */
package com.github.caltabex.scaleme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.github.caltabex.scaleme.config.ScaleMeConfig;
import com.github.caltabex.scaleme.util.HypixelLocationState;
import com.github.caltabex.scaleme.util.ScaleResolver;

import java.util.UUID;

import net.minecraft.class_266;
import net.minecraft.class_268;
import net.minecraft.class_269;
import net.minecraft.class_642;
import net.minecraft.class_742;
import net.minecraft.class_8646;

import org.junit.Test;

public class ScaleResolverTest extends WovenTest {
	private void joinHypixel(String sidebar, String prefix, String suffix) {
		client.serverEntry = new class_642("mc.Hypixel.NET:25565");
		class_269 scoreboard = client.field_1687.method_8428();
		scoreboard.slots.put(class_8646.field_45157, new class_266(() -> sidebar));
		scoreboard.teams.add(new class_268(() -> prefix, () -> suffix));
		client.method_1574();
	}

	@Test
	public void resolvesTheScaleForEachKindOfEntity() {
		ScaleMeConfig.playerScale = 0.5F;
		ScaleMeConfig.hypixelNpcScale = 0.7F;
		ScaleMeConfig.otherPlayersScale = 0.3F;
		// Id 2 gets a random version 4 UUID and id 3 a name-based version 3 one. Id 4 gets version
		// 2, since 0x2000 puts 2 in bits 12 to 15 of the high word. Only version 2 counts as a
		// Hypixel NPC.
		client.field_1687.addEntity(new class_742(2, UUID.randomUUID()));
		client.field_1687.addEntity(new class_742(3, UUID.nameUUIDFromBytes(new byte[0])));
		client.field_1687.addEntity(new class_742(4, new UUID(0x2000L, 0x8000000000000000L)));
		// Tick first, because location flags left by an earlier test persist in static fields
		// until the next update.
		client.method_1574();
		// Off Hypixel, id 1 is the local player and takes playerScale, while id 2 takes
		// otherPlayersScale.
		assertEquals(0.5F, ScaleResolver.resolveScale(client, 1), 0);
		assertEquals(0.3F, ScaleResolver.resolveScale(client, 2), 0);
		joinHypixel("HYPIXEL", "", "");
		// On Hypixel outside Skyblock the sidebar title lacks SKYBLOCK, so other players stay at
		// 1.0 while the NPC still takes 0.7.
		assertEquals(1.0F, ScaleResolver.resolveScale(client, 2), 0);
		assertEquals(0.7F, ScaleResolver.resolveScale(client, 4), 0);
		joinHypixel("SKYBLOCK", " Lobby", "");
		assertEquals(0.3F, ScaleResolver.resolveScale(client, 2), 0);
		assertEquals(0.7F, ScaleResolver.resolveScale(client, 4), 0);
		// A version 3 UUID is not an NPC, so on Skyblock id 3 scales like any other player.
		assertEquals(0.3F, ScaleResolver.resolveScale(client, 3), 0);
		// Only the joined text " The Catacombs (F7)" contains The Catacombs; in a dungeon the NPC
		// must fall back to 1.0.
		joinHypixel("SKYBLOCK", " The Cata", "combs (F7)");
		assertEquals(1.0F, ScaleResolver.resolveScale(client, 4), 0);
		client.field_1687 = null;
		// With no world there is no entity lookup, and the local player too must get 1.0.
		assertEquals(1.0F, ScaleResolver.resolveScale(client, 1), 0);
	}

	@Test
	public void locationFollowsTheAddressAndTheSidebar() {
		// A non-Hypixel address clears the Hypixel flag on the next tick.
		client.serverEntry = new class_642("play.example.net");
		client.method_1574();
		assertFalse(HypixelLocationState.isOnHypixel());
		joinHypixel("SKYBLOCK", "", "");
		// With the sidebar gone, the address still matches but Skyblock drops.
		client.field_1687.method_8428().slots.clear();
		client.method_1574();
		assertTrue(HypixelLocationState.isOnHypixel());
		assertFalse(HypixelLocationState.isOnSkyblock());
		client.serverEntry = null;
		client.method_1574();
		assertFalse(HypixelLocationState.isOnHypixel());
	}

	@Test
	public void noScalingConfiguredFollowsFlag2048() {
		// The default config reports no scaling configured, and bit 2048 alone must change that
		// even with every scale still at 1.0.
		assertTrue(ScaleResolver.noScalingConfigured());
		ScaleMeConfig.featureFlags = 2048;
		assertFalse(ScaleResolver.noScalingConfigured());
	}
}
