/*
 * Keeps the mod's tunable values in public static fields and overwrites them from a properties
 * file whose keys must equal the field names exactly. Readers such as FeatureFlags use the fields
 * directly, so anything read before load sees the initializers. featureFlags is a bit mask. The
 * float groups hold arm base positions, swing drift factors and swing arc angles, and their
 * defaults repeat the constants of the game's held-item renderer.
 */
package com.github.caltabex.scaleme.config;

import java.io.IOException;
import java.io.Reader;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

public final class ScaleMeConfig {
	/**
	 * 0 turns all features off. isEnabled(144) needs both bit 16 and bit 128, so 147 passes it
	 * while 16 alone does not.
	 */
	public static int featureFlags = 0;

	public static float playerScale = 1.0f;
	public static float hypixelNpcScale = 1.0f;
	public static float otherPlayersScale = 1.0f;

	public static float armBaseX = 0.56f;
	public static float armBaseY = -0.52f;
	public static float armBaseZ = -0.72f;
	public static float armHeightScale = -0.6f;
	public static float armBaseXOffhand = 0.56f;
	public static float armBaseYOffhand = -0.52f;
	public static float armBaseZOffhand = -0.72f;
	public static float armHeightScaleOffhand = -0.6f;

	public static float swingArmXScale = -0.4f;
	public static float swingArmYScale = 0.2f;
	public static float swingArmZScale = -0.2f;
	public static boolean swingArmXMultiplyBySide = true;

	public static float swingPreRotationY = 45.0f;
	public static float swingArcYAmount = -20.0f;
	public static float swingArcZAmount = -20.0f;
	public static float swingArcXAmount = -80.0f;
	public static boolean swingCounterRotation = true;

	private ScaleMeConfig() {
	}

	// Reads a properties file keyed by field name; a missing file or key keeps the default.
	public static void load(Path path) {
		// Without a file each field keeps its current value, not its initializer, so a second load
		// with the file gone leaves earlier values in place.
		if (!Files.exists(path)) return;
		Properties props = new Properties();
		try (Reader reader = Files.newBufferedReader(path)) {
			props.load(reader);
			// getFields lists the public fields, all static here, so the null target below is
			// valid; keys that match no field are never read.
			for (Field field : ScaleMeConfig.class.getFields()) {
				String value = props.getProperty(field.getName());
				if (value == null) continue;
				// Properties drops spaces around the separator but keeps trailing ones in the
				// value, which would make the number parsing fail.
				value = value.trim();
				try {
					// Any field that is neither float nor boolean is treated as int. Booleans
					// cannot fail: any text other than true, in any case, gives false. A bad
					// number such as armBaseY=x throws and is skipped.
					if (field.getType() == float.class) field.setFloat(null, Float.parseFloat(value));
					else if (field.getType() == boolean.class) field.setBoolean(null, Boolean.parseBoolean(value));
					else field.setInt(null, Integer.parseInt(value));
				} catch (NumberFormatException e) {
					// not a number: the default stays
				}
			}
		} catch (IOException | IllegalAccessException e) {
			// A read or close error leaves load as an unchecked exception, which reaches the
			// caller of onInitializeClient.
			throw new IllegalStateException(e);
		}
	}
}
