// Stand-in for the game's main class: the example.
package net.minecraft.client.main;

import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import net.minecraft.class_1268;
import net.minecraft.class_1799;
import net.minecraft.class_310;
import net.minecraft.class_4587;
import net.minecraft.class_638;
import net.minecraft.class_746;

import org.joml.Quaternionf;
import org.joml.Vector3f;

public final class Main {
	private static final NumberFormat FORMAT = NumberFormat.getInstance(Locale.ROOT);

	private Main() {
	}

	/**
	 * Unlike the game's Main, which parses launch options and starts the client, this builds a
	 * client, ticks once and prints each hand's submitted pose.
	 */
	public static void main(String[] args) {
		List<String> options = List.of(args);
		class_310 client = new class_310();
		client.field_1687 = new class_638();
		client.field_1724 = new class_746(1, UUID.randomUUID());
		client.field_1724.attackCooldown = Float.parseFloat(option(options, "--cooldown", "1"));
		client.field_1687.addEntity(client.field_1724);
		client.field_1690.field_1904.pressed = options.contains("--use");
		client.method_1574();

		for (class_1268 hand : class_1268.values()) {
			boolean main = hand == class_1268.field_5808;
			class_1799 item = new class_1799(option(options, main ? "--item" : "--offhand", "air"));
			float swing = main ? Float.parseFloat(option(options, "--swing", "0")) : 0.0F;
			float equip = main ? 1.0F - client.heldItemRenderer.mainHandLevel : 0.0F;
			client.heldItemRenderer.method_3228(client.field_1724, 1.0F, 0.0F, hand, swing, item, equip, new class_4587(),
					(stack, context, pose) -> System.out.printf("%s %s %s translation %s rotation %s%n", hand, stack.id, context,
							pose.getTranslation(new Vector3f()).toString(FORMAT),
							pose.getUnnormalizedRotation(new Quaternionf()).toString(FORMAT)), 15728880);
		}
	}

	private static String option(List<String> options, String name, String fallback) {
		int index = options.indexOf(name);
		return index >= 0 ? options.get(index + 1) : fallback;
	}
}
