/*
 * Suppresses Tooltip Overhaul's rendering for stacks that carry a SOL rarity. The render hook
 * reads the hovered stack from the renderer's shadowed TooltipContext. When SolRarityBridge
 * reports a SOL rarity, it returns false before any drawing; all other stacks fall through to the
 * original renderer.
 */
package dev.fenlatia.solslootbeamscompat.mixin.client;

import dev.fenlatia.solslootbeamscompat.SolRarityBridge;
import dev.xylonity.tooltipoverhaul.client.render.TooltipContext;
import dev.xylonity.tooltipoverhaul.client.render.TooltipRenderer;

import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = TooltipRenderer.class, remap = false)
public abstract class TooltipOverhaulRendererMixin {

    /**
     * Shadowed so the hook can read the stack held by this renderer's context.
     */
    @Shadow
    @Final
    private TooltipContext context;

    @Inject(method = "render", at = @At("HEAD"), cancellable = true, remap = false)
    private void solslootbeamscompat$render(CallbackInfoReturnable<Boolean> cir) {
        ItemStack stack = this.context.getStack();
        if (stack.m_41619_() || !SolRarityBridge.hasSolRarity(stack)) {
            return;
        }

        // Skip Tooltip Overhaul's rendering for stacks that carry a SOL rarity.
        cir.setReturnValue(false);
    }
}
