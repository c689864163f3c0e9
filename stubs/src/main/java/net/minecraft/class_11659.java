// Stand-in for Minecraft's frame render queue.
package net.minecraft;

import org.joml.Matrix4f;

public interface class_11659 {
	void submit(class_1799 item, class_811 context, Matrix4f pose);
}
