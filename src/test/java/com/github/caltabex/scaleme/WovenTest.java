/*
 * Runs every subclass through KnotRunner, so the Minecraft stubs and mod classes come from a
 * loader that applies the mixins. reset restores the config fields to the values seen on the first
 * reset, clears blocking and builds a fresh client whose player has id 1. Other static state, such
 * as the Hypixel location flags, is not reset, so tests tick before reading it. render feeds one
 * hand through the held-item renderer and returns the poses it submits.
 */
package com.github.caltabex.scaleme;

import com.github.caltabex.scaleme.config.ScaleMeConfig;
import com.github.caltabex.scaleme.util.BlockingState;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.loader.KnotRunner;
import net.minecraft.class_1268;
import net.minecraft.class_1799;
import net.minecraft.class_310;
import net.minecraft.class_4587;
import net.minecraft.class_638;
import net.minecraft.class_746;
import net.minecraft.class_811;

import org.joml.Matrix4f;
import org.junit.Before;
import org.junit.runner.RunWith;

// Base of the tests: a client with a player in a world, the default config, and a render of one hand.
@RunWith(KnotRunner.class)
public abstract class WovenTest {
	/**
	 * Static, so the snapshot from the first reset is kept for the whole run, and later tests
	 * restore the initializers rather than values an earlier test set.
	 */
	private static Map<Field, Object> defaults;

	protected class_310 client;
	/**
	 * Instance field, fresh for each test, collecting the context of every render call in that
	 * test.
	 */
	protected final List<class_811> contexts = new ArrayList<>();

	@Before
	public void reset() throws Exception {
		if (defaults == null) {
			defaults = new HashMap<>();
			for (Field field : ScaleMeConfig.class.getFields()) defaults.put(field, field.get(null));
		}
		// Restoring by reflection is needed because the config fields are static and the class
		// stays loaded across tests.
		for (Map.Entry<Field, Object> entry : defaults.entrySet()) entry.getKey().set(null, entry.getValue());
		BlockingState.isBlocking = false;
		client = new class_310();
		client.field_1687 = new class_638();
		// Id 1 is what the scale tests pass to mean the local player.
		client.field_1724 = new class_746(1, UUID.randomUUID());
		client.field_1687.addEntity(client.field_1724);
	}

	protected List<Matrix4f> render(class_1268 hand, String item, float swing, float equip) {
		List<Matrix4f> poses = new ArrayList<>();
		// Tick delta 1, pitch 0 and light 0 are fixed. The lambda is the render queue and receives
		// each pose as a copy of the stack top.
		client.heldItemRenderer.method_3228(client.field_1724, 1.0F, 0.0F, hand, swing, new class_1799(item), equip,
				new class_4587(), (stack, context, pose) -> {
					contexts.add(context);
					poses.add(pose);
				}, 0);
		return poses;
	}
}
