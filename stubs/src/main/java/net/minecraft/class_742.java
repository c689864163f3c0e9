// Stand-in for Minecraft's AbstractClientPlayerEntity.
package net.minecraft;

import java.util.UUID;

public class class_742 extends class_1309 {
	public class_742(int id, UUID uuid) {
		super(id, uuid);
	}
}
