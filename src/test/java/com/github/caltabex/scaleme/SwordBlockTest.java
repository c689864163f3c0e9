/*
 * Checks sword blocking end to end. The use key sets BlockingState on each tick, and while it is
 * set a main-hand sword is submitted once with the fixed block pose. A stick or an offhand sword
 * keeps the ordinary transform.
 */
package com.github.caltabex.scaleme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.github.caltabex.scaleme.util.BlockingState;
import com.github.caltabex.scaleme.util.HandContext;

import java.util.List;

import net.minecraft.class_1268;
import net.minecraft.class_811;

import org.joml.Matrix4f;
import org.junit.Test;

public class SwordBlockTest extends WovenTest {
	@Test
	public void theUseKeySetsBlockingEachTick() {
		// Sets the key directly; the mixin reads it at the tail of method_1574.
		client.field_1690.field_1904.pressed = true;
		client.method_1574();
		assertTrue(BlockingState.isBlocking);
		client.field_1690.field_1904.pressed = false;
		client.method_1574();
		assertFalse(BlockingState.isBlocking);
	}

	@Test
	public void blockingWithASwordSubmitsTheBlockPose() {
		// Set directly, bypassing the tick, so a later tick would overwrite it from the key.
		BlockingState.isBlocking = true;
		List<Matrix4f> poses = render(class_1268.field_5808, "diamond_sword", 0.5F, 0.0F);
		// Expected block pose at swing 0.5 and equip 0: fixed offsets added to the default arm
		// base, then X, Y and Z rotations in that order, compared within 1e-5.
		Matrix4f expected = new Matrix4f().translate(0.56F - 0.14142136F, -0.52F + 0.08F, -0.72F + 0.14142136F)
				.rotateX((float) Math.toRadians(-102.25)).rotateY((float) Math.toRadians(13.365))
				.rotateZ((float) Math.toRadians(78.05));
		assertEquals(1, poses.size());
		assertTrue(expected.equals(poses.get(0), 1e-5F));
		// One submission only, in field_4322, the context the renderer picks for the player's
		// default main arm.
		assertEquals(List.of(class_811.field_4322), contexts);
		// The block path must also leave the hand context cleared.
		assertNull(HandContext.currentHand);
		assertEquals(0, HandContext.renderDepth);
	}

	@Test
	public void aNonSwordOrTheOffhandKeepsTheOrdinaryTransform() {
		Matrix4f stick = render(class_1268.field_5808, "stick", 0.5F, 0.0F).get(0);
		Matrix4f offSword = render(class_1268.field_5810, "diamond_sword", 0.5F, 0.0F).get(0);
		// Baselines are rendered before blocking is switched on and must match within 1e-6
		// afterwards.
		BlockingState.isBlocking = true;
		assertTrue(stick.equals(render(class_1268.field_5808, "stick", 0.5F, 0.0F).get(0), 1e-6F));
		assertTrue(offSword.equals(render(class_1268.field_5810, "diamond_sword", 0.5F, 0.0F).get(0), 1e-6F));
	}
}
