// Stand-in for Minecraft's Scoreboard: objectives by display slot, and teams.
package net.minecraft;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.Map;

public class class_269 {
	public final Map<class_8646, class_266> slots = new EnumMap<>(class_8646.class);
	public final Collection<class_268> teams = new ArrayList<>();

	public class_266 method_1189(class_8646 slot) {
		return slots.get(slot);
	}

	public Collection<class_268> method_1159() {
		return teams;
	}
}
