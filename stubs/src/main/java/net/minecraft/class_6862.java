// Stand-in for Minecraft's TagKey, holding the item ids of its tag.
package net.minecraft;

import java.util.Set;

public final class class_6862 {
	final Set<String> ids;

	public class_6862(Set<String> ids) {
		this.ids = ids;
	}
}
