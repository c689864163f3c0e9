/*
 * Checks the mod's first-person hand changes through the woven client. With default config values,
 * setting every feature bit must reproduce the unmodified poses. The arm base values move the arm
 * under bits 1 and 2, and bit 8 adds the offhand values. Swing values apply under 16 plus 128, and
 * bits 16 and 32 hold the main hand level after an attack. The client entrypoint must load the
 * properties file.
 */
package com.github.caltabex.scaleme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.github.caltabex.scaleme.config.ScaleMeConfig;
import com.github.caltabex.scaleme.util.HandContext;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.class_1268;

import org.joml.Matrix4f;
import org.junit.Test;

public class HandTransformsTest extends WovenTest {
	/**
	 * First pose submitted for a stick at swing 0.3 and equip 0.2, rendered with whatever config
	 * the test has set by then.
	 */
	private Matrix4f pose(class_1268 hand) {
		return render(hand, "stick", 0.3F, 0.2F).get(0);
	}

	@Test
	public void defaultsLeaveTheGameLookWithEveryFlagAndTheHandContextIsReleased() {
		Matrix4f mainHand = pose(class_1268.field_5808);
		Matrix4f offHand = pose(class_1268.field_5810);
		// Sets all 16 low bits at once; the poses must still match within 1e-5, and the shared
		// hand context must end cleared.
		ScaleMeConfig.featureFlags = 0xFFFF;
		assertTrue(mainHand.equals(pose(class_1268.field_5808), 1e-5F));
		assertTrue(offHand.equals(pose(class_1268.field_5810), 1e-5F));
		assertNull(HandContext.currentHand);
		assertEquals(0, HandContext.renderDepth);
	}

	@Test
	public void armBaseMovesTheArmAndOffhandTakesItsOwnOnlyWithFlag8() {
		ScaleMeConfig.armBaseX = 0.8F;
		ScaleMeConfig.armBaseYOffhand = -0.1F;
		ScaleMeConfig.featureFlags = 3;
		// At swing 0 and equip 0 the expected value comes from the base translation alone. The
		// offhand mirrors x, so armBaseX 0.8 gives m30 = -0.8.
		assertEquals(-0.8F, render(class_1268.field_5810, "stick", 0, 0).get(0).m30(), 1e-5F);
		ScaleMeConfig.featureFlags = 3 | 8;
		// With bit 8 the offhand reads armBaseYOffhand instead: -0.1 plus equip 0 times the height
		// scale gives m31 = -0.1.
		assertEquals(-0.1F, render(class_1268.field_5810, "stick", 0, 0).get(0).m31(), 1e-5F);
	}

	@Test
	public void swingValuesChangeDriftAndArcOnlyWithFlag144() {
		ScaleMeConfig.swingArmYScale = 0.5F;
		ScaleMeConfig.swingArcXAmount = -10.0F;
		Matrix4f vanilla = pose(class_1268.field_5808);
		// Bit 16 alone must not apply the changed swing values. 144 adds bit 128, after which both
		// the Y drift (m31) and the X arc (m11) must move.
		ScaleMeConfig.featureFlags = 16;
		assertTrue(vanilla.equals(pose(class_1268.field_5808), 1e-5F));
		ScaleMeConfig.featureFlags = 144;
		Matrix4f swung = pose(class_1268.field_5808);
		assertNotEquals(vanilla.m31(), swung.m31(), 1e-3F);
		assertNotEquals(vanilla.m11(), swung.m11(), 1e-3F);
	}

	@Test
	public void flag48KeepsTheHandUpAfterAnAttack() {
		// Cooldown 0.2 cubes to 0.008, so an unmodified tick moves mainHandLevel from 1.0 by the
		// clamped step -0.4, giving 0.6. With bits 16 and 32 the level must stay 1.0.
		client.field_1724.attackCooldown = 0.2F;
		ScaleMeConfig.featureFlags = 48;
		client.method_1574();
		assertEquals(1.0F, client.heldItemRenderer.mainHandLevel, 1e-6F);
		ScaleMeConfig.featureFlags = 0;
		client.method_1574();
		assertEquals(0.6F, client.heldItemRenderer.mainHandLevel, 1e-6F);
	}

	@Test
	public void startLoadsTheConfigFileAndKeepsDefaultsForMissingKeys() throws Exception {
		Path file = Path.of("config", "scaleme.properties");
		Files.createDirectories(file.getParent());
		// Covers each parse path: spaces around the separator, a non-number for a float, a
		// boolean, and the int mask.
		Files.writeString(file, "armBaseX = 0.7\narmBaseY=x\nswingCounterRotation=false\nfeatureFlags=147\n");
		try {
			new ScaleMeClient().onInitializeClient();
		} finally {
			// Removed in finally, so no file is left for later tests whatever initialization
			// throws.
			Files.delete(file);
		}
		assertEquals(0.7F, ScaleMeConfig.armBaseX, 0);
		assertFalse(ScaleMeConfig.swingCounterRotation);
		assertEquals(147, ScaleMeConfig.featureFlags);
		assertEquals(-0.52F, ScaleMeConfig.armBaseY, 0);
		// The file is gone, so load returns early and armBaseX keeps 0.7 rather than going back to
		// 0.56.
		new ScaleMeClient().onInitializeClient();
		assertEquals(0.7F, ScaleMeConfig.armBaseX, 0);
	}
}
