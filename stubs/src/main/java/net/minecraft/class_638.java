// Stand-in for Minecraft's ClientWorld: holds entities by id and a scoreboard.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_638 {
	private final Map<Integer, class_1297> entities = new HashMap<>();
	private final class_269 scoreboard = new class_269();

	public void addEntity(class_1297 entity) {
		entities.put(entity.method_5628(), entity);
	}

	public class_1297 method_8469(int id) {
		return entities.get(id);
	}

	public class_269 method_8428() {
		return scoreboard;
	}
}
