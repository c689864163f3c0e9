// Stand-in for Minecraft's LivingEntity.
package net.minecraft;

import java.util.UUID;

public class class_1309 extends class_1297 {
	/**
	 * A settable field here, whereas Minecraft's LivingEntity leaves the main arm to subclasses.
	 */
	public class_1306 mainArm = class_1306.field_6183;

	public class_1309(int id, UUID uuid) {
		super(id, uuid);
	}

	public class_1306 method_6068() {
		return mainArm;
	}
}
