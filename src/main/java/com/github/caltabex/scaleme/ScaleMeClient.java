/*
 * Loads the mod's settings from config/scaleme.properties, resolved against the working directory,
 * when the Fabric client initializes.
 */
package com.github.caltabex.scaleme;

import com.github.caltabex.scaleme.config.ScaleMeConfig;

import java.nio.file.Path;

import net.fabricmc.api.ClientModInitializer;

public class ScaleMeClient implements ClientModInitializer {
	@Override
	public void onInitializeClient() {
		ScaleMeConfig.load(Path.of("config", "scaleme.properties"));
	}
}
