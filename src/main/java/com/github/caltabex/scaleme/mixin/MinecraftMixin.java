package com.github.caltabex.scaleme.mixin;

import com.github.caltabex.scaleme.util.BlockingState;
import com.github.caltabex.scaleme.util.HypixelLocationState;

import net.minecraft.class_310;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Mixin into {@link class_310} to refresh per-tick state at the end of {@code method_1574}.
 */
@Mixin(class_310.class)
public class MinecraftMixin {

    /**
     * Sets {@link BlockingState#isBlocking} from the use key while a player is
     * present, and refreshes {@link HypixelLocationState}.
     *
     * @param ci callback info
     */
    @Inject(method = "method_1574", at = @At("TAIL"))
    private void scaleme$updateTickState(CallbackInfo ci) {
        // Runs at the end of each tick, so rendering between ticks sees the last tick's values.
        class_310 mc = (class_310) (Object) this;
        // False whenever there is no player, even if the use key is held.
        BlockingState.isBlocking = mc.field_1724 != null && mc.field_1690.field_1904.method_1434();
        HypixelLocationState.update(mc);
    }
}
