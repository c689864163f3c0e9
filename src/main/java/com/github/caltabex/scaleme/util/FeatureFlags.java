package com.github.caltabex.scaleme.util;

import com.github.caltabex.scaleme.config.ScaleMeConfig;

public final class FeatureFlags {
	private FeatureFlags() {
	}

	// True when every bit of mask is set in ScaleMeConfig.featureFlags.
	public static boolean isEnabled(int mask) {
		// Every bit of the mask must be set. Example: 147 = 128+16+2+1 enables masks 1, 3 and 144,
		// but not 48, because 147 & 48 = 16.
		return (ScaleMeConfig.featureFlags & mask) == mask;
	}
}
