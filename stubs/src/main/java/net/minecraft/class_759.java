// Stand-in for Minecraft's HeldItemRenderer.
package net.minecraft;

public class class_759 {
	private final class_310 client;
	public float mainHandLevel = 1.0F;

	public class_759(class_310 client) {
		this.client = client;
	}

	public void method_3220() {
		class_746 player = client.field_1724;
		float c = player.method_7261(1.0F);
		// Always steps toward the cubed cooldown for the main hand, whereas Minecraft also drops
		// the level when the item changes and updates the offhand.
		mainHandLevel += Math.max(-0.4F, Math.min(0.4F, c * c * c - mainHandLevel));
	}

	public void method_3228(class_742 player, float tickDelta, float pitch, class_1268 hand, float swingProgress,
			class_1799 item, float equipProgress, class_4587 matrices, class_11659 queue, int light) {
		// Always takes the plain-item path, whereas Minecraft branches for maps, crossbows, items
		// in use and more.
		matrices.method_22903();
		class_1306 arm = hand == class_1268.field_5808 ? player.method_6068() : player.method_6068().method_5928();
		int s = arm == class_1306.field_6183 ? 1 : -1;
		method_65816(swingProgress, equipProgress, matrices, s, arm);
		method_3233(player, item, arm == class_1306.field_6183 ? class_811.field_4322 : class_811.field_4321,
				matrices, queue, light);
		matrices.method_22909();
	}

	private void method_65816(float swingProgress, float equipProgress, class_4587 matrices, int s, class_1306 arm) {
		float root = class_3532.method_15355(swingProgress);
		float pi = (float) Math.PI;
		matrices.method_46416(s * -0.4F * class_3532.method_15374(root * pi), 0.2F * class_3532.method_15374(root * pi * 2.0F),
				-0.2F * class_3532.method_15374(swingProgress * pi));
		method_3224(matrices, arm, equipProgress);
		method_3217(matrices, arm, swingProgress);
	}

	private void method_3224(class_4587 matrices, class_1306 arm, float equipProgress) {
		int s = arm == class_1306.field_6183 ? 1 : -1;
		matrices.method_46416(s * 0.56F, -0.52F + equipProgress * -0.6F, -0.72F);
	}

	private void method_3217(class_4587 matrices, class_1306 arm, float swingProgress) {
		int s = arm == class_1306.field_6183 ? 1 : -1;
		float f = class_3532.method_15374(swingProgress * swingProgress * (float) Math.PI);
		float g = class_3532.method_15374(class_3532.method_15355(swingProgress) * (float) Math.PI);
		matrices.method_22907(class_7833.field_40716.rotationDegrees(s * (45.0F + f * -20.0F)));
		matrices.method_22907(class_7833.field_40718.rotationDegrees(s * g * -20.0F));
		matrices.method_22907(class_7833.field_40714.rotationDegrees(g * -80.0F));
		matrices.method_22907(class_7833.field_40716.rotationDegrees(s * -45.0F));
	}

	public void method_3233(class_1309 entity, class_1799 item, class_811 context, class_4587 matrices,
			class_11659 queue, int light) {
		queue.submit(item, context, new org.joml.Matrix4f(matrices.peek()));
	}
}
