// Stand-in for Minecraft's MinecraftClient.
package net.minecraft;

public class class_310 {
	public class_746 field_1724;
	public class_638 field_1687;
	public final class_315 field_1690 = new class_315();
	public final class_759 heldItemRenderer = new class_759(this);
	public class_642 serverEntry;

	public class_642 method_1558() {
		return serverEntry;
	}

	/**
	 * Only ticks the held-item renderer, and only with a player, whereas Minecraft's tick does far
	 * more.
	 */
	public void method_1574() {
		if (field_1724 != null) heldItemRenderer.method_3220();
	}
}
