// Stand-in for Minecraft's ItemStack, known by its item id.
package net.minecraft;

public class class_1799 {
	public final String id;

	public class_1799(String id) {
		this.id = id;
	}

	public boolean method_31573(class_6862 tag) {
		return tag.ids.contains(id);
	}
}
