// Stand-in for Minecraft's ClientPlayerEntity.
package net.minecraft;

import java.util.UUID;

public class class_746 extends class_742 {
	public float attackCooldown = 1.0F;

	public class_746(int id, UUID uuid) {
		super(id, uuid);
	}

	/**
	 * Ignores its argument and returns the field, whereas Minecraft derives the value from ticks
	 * since the last attack.
	 */
	public float method_7261(float tickDelta) {
		return attackCooldown;
	}
}
