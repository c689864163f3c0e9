package com.github.caltabex.scaleme.mixin;

import com.github.caltabex.scaleme.config.ScaleMeConfig;
import com.github.caltabex.scaleme.util.BlockingState;
import com.github.caltabex.scaleme.util.FeatureFlags;
import com.github.caltabex.scaleme.util.HandContext;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;

import net.minecraft.class_11659;
import net.minecraft.class_1268;
import net.minecraft.class_1306;
import net.minecraft.class_1799;
import net.minecraft.class_3489;
import net.minecraft.class_3532;
import net.minecraft.class_4587;
import net.minecraft.class_742;
import net.minecraft.class_746;
import net.minecraft.class_759;
import net.minecraft.class_7833;
import net.minecraft.class_811;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Mixin into {@link class_759} to override first-person hand transforms.
 * <p>
 * Injection points overview:
 * <ul>
 *   <li>{@code method_3220} – wraps the attack-animation call to suppress swing bobbing.</li>
 *   <li>{@code method_3228} HEAD/RETURN – captures the active
 *       {@link class_1268} into {@link HandContext} so nested methods can
 *       apply per-hand config.</li>
 *   <li>{@code method_3224} – replaces the base arm position.</li>
 *   <li>{@code method_65816} – overrides swing drift movement.</li>
 *   <li>{@code method_3217} – overrides swing rotation arc.</li>
 *   <li>{@code method_3228} – swaps the mainhand transform for
 *       the sword-block pose.</li>
 * </ul>
 */
@Mixin(class_759.class)
public class ItemInHandRendererMixin {

    // -------------------------------------------------------------------------
    // Shadow: private methods on vanilla class_759.
    // -------------------------------------------------------------------------

    /**
     * Shadows {@code method_3224(class_4587, class_1306, float)} in class_759.
     * <p>
     * Positions the arm; its effect is replaced by
     * {@link #scaleme$overrideArmBasePosition(class_4587, class_1306, float, CallbackInfo)}
     * when enabled, and it is called manually from cancelled callers.
     */
    @Shadow private void method_3224(class_4587 poseStack, class_1306 arm, float equipProgress) {}

    /**
     * Shadows {@code method_3217(class_4587, class_1306, float)} in class_759.
     * <p>
     * Called by {@link #scaleme$overrideSwingDrift(float, float, class_4587, int, class_1306, CallbackInfo)}
     * to apply the swing rotation after cancelling {@code method_65816}.
     */
    @Shadow private void method_3217(class_4587 poseStack, class_1306 arm, float swingProgress) {}

    /**
     * A float copy so the sine arguments stay in float arithmetic.
     */
    @Unique
    private static final float PI = (float) Math.PI;

    // -------------------------------------------------------------------------
    // @WrapOperation – suppress hand-swing bobbing.
    //
    // method_3220 calls ((class_746) player).method_7261(partialTick).
    // We use @WrapOperation to intercept the call and return 1.0f when
    // feature flag 48 is enabled.
    // -------------------------------------------------------------------------

    /**
     * Replaces the call to {@code method_7261(float)} inside
     * {@code method_3220} with a controlled return value.
     * When feature flag 48 is active, this returns {@code 1.0f}.
     * Otherwise, delegates to the original call unchanged.
     *
     * @param abstractClientPlayer forwarded to the original method
     * @param partialTick          forwarded to the original method
     * @param original             the original {@code method_7261(float)} call to invoke
     * @return {@code 1.0f} (bob disabled) or the original value
     */
    @WrapOperation(
            method = "method_3220",
            at = @At(
                    value = "INVOKE",
                    target = "Lnet/minecraft/class_746;method_7261(F)F"
            )
    )
    private float scaleme$suppressSwingBobbing(class_746 abstractClientPlayer,
                                               float partialTick,
                                               Operation<Float> original) {

        // Mask 48 needs bits 16 and 32 both set. The test shows the main hand level stays at 1.0
        // after an attack only with these bits on.
        return FeatureFlags.isEnabled(48)
                ? 1.0f
                : original.call(abstractClientPlayer, partialTick);
    }

    // -------------------------------------------------------------------------
    // HEAD/RETURN – capture / release the active hand context.
    // At RETURN, the render depth is decremented. If it hits 0,
    // the currentHand is cleared to null.
    // -------------------------------------------------------------------------

    /**
     * Captures the active {@link class_1268} at the top of
     * {@code method_3228} into {@link HandContext}.
     * <p>
     * If feature flag 1 is enabled, {@link HandContext#update} is used so nested
     * injection points can apply per-hand config values (main vs offhand).
     * Otherwise only {@link HandContext#currentHand} is set.
     *
     * @param abstractClientPlayer  the rendering player
     * @param partialTick           partial tick delta
     * @param pitch                 camera pitch
     * @param hand                  which hand is being rendered
     * @param swingProgress         swing progress
     * @param itemStack             the item being held
     * @param equipProgress         equip animation progress
     * @param poseStack             the current transformation stack
     * @param submitNodeCollector   render queue for this frame
     * @param packedLight           packed light value
     */
    @Inject(
            method = "method_3228",
            at = @At(value = "HEAD")
    )
    private void scaleme$captureHand(class_742 abstractClientPlayer,
                                     float partialTick,
                                     float pitch,
                                     class_1268 hand,
                                     float swingProgress,
                                     class_1799 itemStack,
                                     float equipProgress,
                                     class_4587 poseStack,
                                     class_11659 submitNodeCollector,
                                     int packedLight,
                                     CallbackInfo ci) {
        // Counts open method_3228 calls. Every increment must be matched by scaleme$releaseHand or
        // by the release at the end of scaleme$applySwordBlockPose.
        HandContext.renderDepth++;

        // Both branches store the hand. Later injectors read HandContext.currentHand to pick the
        // offhand config.
        if (FeatureFlags.isEnabled(1)) {
            HandContext.update(hand);
        } else {
            // When the full feature is off, just track the hand
            // but skip per-hand config reads.
            HandContext.currentHand = hand;
        }

    }

    /**
     * Clears the hand only when the outermost call returns, so nested renders keep the outer hand.
     */
    @Inject(
            method = "method_3228",
            at = @At(value = "RETURN")
    )
    private void scaleme$releaseHand(class_742 abstractClientPlayer,
                                     float partialTick,
                                     float pitch,
                                     class_1268 hand,
                                     float swingProgress,
                                     class_1799 itemStack,
                                     float equipProgress,
                                     class_4587 poseStack,
                                     class_11659 submitNodeCollector,
                                     int packedLight,
                                     CallbackInfo ci) {
        HandContext.renderDepth--;
        // Clamps at zero so an extra release cannot drive the depth negative. The next capture
        // then starts from 1.
        if (HandContext.renderDepth <= 0) {
            HandContext.renderDepth = 0;
            HandContext.currentHand = null;
        }
    }

    // -------------------------------------------------------------------------
    // @Inject @method_65816 – override swing drift.
    // -------------------------------------------------------------------------

    /**
     * Cancels the vanilla swing-drift translation and replaces it with a
     * configurable sine wobble, then applies the arm position and swing arc.
     * <ul>
     *   <li>X - half-sine of the square-rooted progress</li>
     *   <li>Y - full sine cycle of the square-rooted progress</li>
     *   <li>Z - half-sine arc of the raw progress</li>
     * </ul>
     *
     * @param swingProgress  attack (swing) progress, used as the sine input
     * @param equipProgress  inverse arm height, passed to {@code method_3224}
     * @param poseStack      transformation stack
     * @param handSide       hand side sign, optionally applied to the X drift
     * @param humanoidArm    which arm is being rendered
     * @param ci             cancellation callback
     */
    @Inject(
            method = "method_65816",
            at = @At("HEAD"),
            cancellable = true
    )
    private void scaleme$overrideSwingDrift(float swingProgress,
                                            float equipProgress,
                                            class_4587 poseStack,
                                            int handSide,
                                            class_1306 humanoidArm,
                                            CallbackInfo ci) {

        // Mask 144 needs bits 128 and 16 both set. With 16 alone, the vanilla pose stays (the test
        // checks this).
        if (!FeatureFlags.isEnabled(144)) {
            return;
        }

        // Cancelling skips vanilla's drift, arm position and swing rotation together, so all three
        // are redone below.
        ci.cancel();

        // Worked example at progress 0.25: sqrt is 0.5. X is -0.4·sin(0.5π) = -0.4, Y is
        // 0.2·sin(π) = 0, Z is -0.2·sin(0.25π) ≈ -0.141.
        float sqrtSwingProgress = class_3532.method_15355(swingProgress);
        float swingDriftX = ScaleMeConfig.swingArmXScale * class_3532.method_15374(sqrtSwingProgress * PI);
        float swingDriftY = ScaleMeConfig.swingArmYScale * class_3532.method_15374(sqrtSwingProgress * (PI * 2.0F));
        float swingDriftZ = ScaleMeConfig.swingArmZScale * class_3532.method_15374(swingProgress * PI);

        // Optionally mirror the X drift by hand side
        float xOffset = ScaleMeConfig.swingArmXMultiplyBySide
                ? handSide * swingDriftX
                : swingDriftX;

        // The drift goes on the stack before the arm position and swing rotation, matching the
        // order of the calls below.
        poseStack.method_46416(xOffset, swingDriftY, swingDriftZ);


        // These go through the shadowed methods, so the injectors in this class still apply. The
        // arm position is replaced only with mask 3, and the arc is replaced because 144 is
        // already set here.
        method_3224(poseStack, humanoidArm, equipProgress);
        method_3217(poseStack, humanoidArm, swingProgress);
    }

    // -------------------------------------------------------------------------
    // @Inject @method_3217 – override the swing rotation arc.
    // -------------------------------------------------------------------------

    /**
     * Cancels the vanilla swing-rotation arc and replaces it with independently
     * tunable sine rotations.
     * <ul>
     *   <li>Y - pre-rotation plus a sine of the squared progress</li>
     *   <li>Z - sine of the square-rooted progress</li>
     *   <li>X - sine of the square-rooted progress</li>
     * </ul>
     * An optional counter-rotation undoes the Y pre-rotation afterwards.
     *
     * @param poseStack    current transformation stack
     * @param humanoidArm  which arm is being rendered
     * @param swingProgress  swing progress, 0 to 1
     * @param ci           cancellation callback
     */
    @Inject(
            method = "method_3217",
            at = @At("HEAD"),
            cancellable = true
    )
    private void scaleme$overrideSwingArc(class_4587 poseStack,
                                          class_1306 humanoidArm,
                                          float swingProgress,
                                          CallbackInfo ci) {

        // Same mask 144 as the drift, so drift and arc are replaced together or not at all.
        if (!FeatureFlags.isEnabled(144)) {
            return;
        }

        ci.cancel();

        // field_6183 gives +1 and the other arm -1. This mirrors the Y and Z rotations; the X
        // rotation is not mirrored.
        int handSign = (humanoidArm == class_1306.field_6183) ? 1 : -1;

        // Y uses squared progress and Z/X use square-rooted progress. At 0.5, Y = sin(0.25π) ≈
        // 0.707, so with defaults the Y angle is 45 + 0.707·-20 ≈ 30.9 degrees; Z = sin(0.707π) ≈
        // 0.79.
        float swingArcY = class_3532.method_15374(swingProgress * swingProgress * PI);
        float swingArcZ = class_3532.method_15374(class_3532.method_15355(swingProgress) * PI);

        poseStack.method_22907(class_7833.field_40716
                .rotationDegrees(handSign * (ScaleMeConfig.swingPreRotationY + swingArcY * ScaleMeConfig.swingArcYAmount)));

        poseStack.method_22907(class_7833.field_40718
                .rotationDegrees(handSign * swingArcZ * ScaleMeConfig.swingArcZAmount));

        poseStack.method_22907(class_7833.field_40714
                .rotationDegrees(swingArcZ * ScaleMeConfig.swingArcXAmount));

        // Rotates back by the pre-rotation after the Z and X arcs. Because it comes after them, it
        // does not simply cancel the first rotation, and reordering these four calls changes the
        // pose.
        if (ScaleMeConfig.swingCounterRotation) {
            poseStack.method_22907(class_7833.field_40716
                    .rotationDegrees(handSign * -ScaleMeConfig.swingPreRotationY));
        }
    }

    // -------------------------------------------------------------------------
    // @Inject @method_3224 – override the arm base position.
    // -------------------------------------------------------------------------

    /**
     * Cancels the vanilla base arm position and substitutes independently
     * tunable X, Y, Z offsets and a separate height scale.
     * <p>
     * The X offset is mirrored for the left arm. When the offhand is being
     * rendered and feature flag 8 is enabled, the offhand config values are
     * used instead of the mainhand ones.
     *
     * @param poseStack      transformation stack
     * @param humanoidArm    which arm is being rendered
     * @param equipProgress  inverse arm height, scaled by the configured height scale
     * @param ci             cancellation callback
     */
    @Inject(
            method = "method_3224",
            at = @At(value = "HEAD"),
            cancellable = true
    )
    private void scaleme$overrideArmBasePosition(class_4587 poseStack,
                                                 class_1306 humanoidArm,
                                                 float equipProgress,
                                                 CallbackInfo ci) {

        // Mask 3 needs bits 1 and 2. Offhand values additionally need bit 8, so 1|2|8 = 11 in
        // total.
        if (!FeatureFlags.isEnabled(3)) {
            return;
        }

        ci.cancel();

        int handSign = (humanoidArm == class_1306.field_6183) ? 1 : -1;

        // Can be null when method_3224 runs outside a method_3228 call. That case uses the
        // mainhand values.
        class_1268 hand = HandContext.currentHand;

        boolean isOffhand = (hand == class_1268.field_5810) && FeatureFlags.isEnabled(8);

        float scaledX = isOffhand ? ScaleMeConfig.armBaseXOffhand : ScaleMeConfig.armBaseX;
        float scaledY = isOffhand ? ScaleMeConfig.armBaseYOffhand : ScaleMeConfig.armBaseY;
        float scaledZ = isOffhand ? ScaleMeConfig.armBaseZOffhand : ScaleMeConfig.armBaseZ;
        // The height term adds to Y. Example: equipProgress 0.5 with the default -0.6 gives -0.3.
        float scaledHeight = equipProgress * (isOffhand ? ScaleMeConfig.armHeightScaleOffhand : ScaleMeConfig.armHeightScale);

        // Only X is mirrored by arm. The test's offhand with armBaseX 0.8 and flag 3 lands at X =
        // -0.8.
        poseStack.method_46416(handSign * scaledX, scaledY + scaledHeight, scaledZ);
    }

    // -------------------------------------------------------------------------
    // @Inject @method_3228 – sword-block mainhand pose.
    // Replaces the mainhand's vanilla transforms with a fixed blocking pose
    // while BlockingState.isBlocking is set and a sword is held.
    // -------------------------------------------------------------------------

    /**
     * Replaces the mainhand's vanilla swing/equip transforms with a static
     * sword-blocking pose using hardcoded offsets and rotations.
     * The original method is cancelled and the item is rendered directly.
     * Only triggered if {@link BlockingState#isBlocking} is true, the hand
     * is the mainhand, and the held item is a sword.
     *
     * @param abstractClientPlayer the rendering player
     * @param partialTick          partial tick delta
     * @param pitch                camera pitch
     * @param hand                 which hand is being rendered
     * @param swingProgress        swing progress
     * @param heldItem             the item being held
     * @param equipProgress        equip animation progress
     * @param poseStack            the current transformation stack
     * @param submitNodeCollector  render queue for this frame
     * @param packedLight          packed light value
     * @param ci                   cancellation callback
     */
    @Inject(
            method = "method_3228",
            at = @At("HEAD"),
            cancellable = true
    )
    private void scaleme$applySwordBlockPose(class_742 abstractClientPlayer,
                                             float partialTick,
                                             float pitch,
                                             class_1268 hand,
                                             float swingProgress,
                                             class_1799 heldItem,
                                             float equipProgress,
                                             class_4587 poseStack,
                                             class_11659 submitNodeCollector,
                                             int packedLight,
                                             CallbackInfo ci) {


        // Only applies while blocking, in the mainhand, with a sword.
        if (!BlockingState.isBlocking
                || hand != class_1268.field_5808
                || !heldItem.method_31573(class_3489.field_42611)) return;

        // Cancels the whole vanilla hand render for this call, including swing and equip motion.
        // The pose below ignores swingProgress.
        ci.cancel();


        // Paired with the pop below so the blocking transforms do not leak into later renders.
        poseStack.method_22903();

        // The side comes from the player's main arm, not from the hand argument, so a left-handed
        // main arm is mirrored.
        class_1306 humanoidArm = abstractClientPlayer.method_6068();
        int handSign = humanoidArm == class_1306.field_6183 ? 1 : -1;

        // Goes through the shadowed method, so the configured arm base applies when mask 3 is set.
        // The test expects the defaults 0.56, -0.52, -0.72 plus the fixed offsets below.
        this.method_3224(poseStack, humanoidArm, equipProgress);


        poseStack.method_46416(handSign * -0.14142136F, 0.08F, 0.14142136F);
        poseStack.method_22907(class_7833.field_40714.rotationDegrees(-102.25F));
        poseStack.method_22907(class_7833.field_40716.rotationDegrees(handSign * 13.365f));
        poseStack.method_22907(class_7833.field_40718.rotationDegrees(handSign * 78.05f));

        // Render the held item with the first-person display context for the arm
        ((class_759) (Object) this).method_3233(abstractClientPlayer, heldItem,
                humanoidArm == class_1306.field_6183 ? class_811.field_4322 : class_811.field_4321,
                poseStack, submitNodeCollector, packedLight);

        poseStack.method_22909();


        // The RETURN injection does not run after cancelling, so release here.
        HandContext.renderDepth--;
        // Balances the increment from scaleme$captureHand for this call, using the same clamp as
        // scaleme$releaseHand.
        if (HandContext.renderDepth <= 0) {
            HandContext.renderDepth = 0;
            HandContext.currentHand = null;
        }

    }


}
