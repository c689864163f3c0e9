/*
 * Turns the client's server entry and scoreboard into three flags on each call to update, and the
 * getters return what the last call found. Each flag needs the one before it: Skyblock needs
 * Hypixel and a sidebar title containing SKYBLOCK, and the dungeon flag needs Skyblock and a team
 * line containing The Catacombs.
 */
package com.github.caltabex.scaleme.util;

import java.util.Locale;

import net.minecraft.class_266;
import net.minecraft.class_268;
import net.minecraft.class_310;
import net.minecraft.class_642;
import net.minecraft.class_8646;

public final class HypixelLocationState {
	private static boolean onHypixel;
	private static boolean onSkyblock;
	private static boolean inDungeon;

	private HypixelLocationState() {
	}

	public static boolean isOnHypixel() {
		return onHypixel;
	}

	public static boolean isOnSkyblock() {
		return onSkyblock;
	}

	public static boolean isInDungeon() {
		return inDungeon;
	}

	// Called each tick: reads the server address and the sidebar.
	public static void update(class_310 mc) {
		class_642 server = mc.method_1558();
		// Lowercasing makes mc.Hypixel.NET:25565 match; no server entry clears all three flags.
		onHypixel = server != null && server.field_3761.toLowerCase(Locale.ROOT).contains("hypixel.net");
		class_266 sidebar = onHypixel && mc.field_1687 != null
				? mc.field_1687.method_8428().method_1189(class_8646.field_45157) : null;
		onSkyblock = sidebar != null && sidebar.method_1114().getString().contains("SKYBLOCK");
		// Reset before the early return, so leaving Skyblock also clears the dungeon flag.
		inDungeon = false;
		if (!onSkyblock) return;
		// Reaching here means the sidebar was found, so field_1687 is not null.
		for (class_268 team : mc.field_1687.method_8428().method_1159()) {
			// Prefix and suffix are joined, so text split between them, such as " The Cata" and
			// "combs (F7)", still matches.
			if ((team.method_1144().getString() + team.method_1136().getString()).contains("The Catacombs")) {
				inDungeon = true;
			}
		}
	}
}
