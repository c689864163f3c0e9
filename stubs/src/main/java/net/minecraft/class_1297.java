// Stand-in for Minecraft's Entity.
package net.minecraft;

import java.util.UUID;

public class class_1297 {
	private final int id;
	private final UUID uuid;

	/**
	 * Takes id and UUID directly, whereas Minecraft's Entity is built from an entity type and a
	 * world.
	 */
	public class_1297(int id, UUID uuid) {
		this.id = id;
		this.uuid = uuid;
	}

	public int method_5628() {
		return id;
	}

	public UUID method_5667() {
		return uuid;
	}
}
