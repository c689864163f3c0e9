// Runs a test class loaded through the stand-in Knot loader, so that it sees the woven classes.
package net.fabricmc.loader;

import org.junit.runners.BlockJUnit4ClassRunner;

public class KnotRunner extends BlockJUnit4ClassRunner {
	public KnotRunner(Class<?> test) throws Exception {
		// The first call also bootstraps Mixin and builds the shared loader.
		super(Knot.loader().loadClass(test.getName()));
	}
}
