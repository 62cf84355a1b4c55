/*
 * Suppresses Obscure's tooltip renderer for stacks that carry a SOL rarity. The render hook finds
 * the hovered stack among the tooltip components and asks SolRarityBridge. For such stacks it
 * returns false before Obscure draws anything; every other tooltip goes to the original renderer.
 */
package dev.fenlatia.solslootbeamscompat.mixin.client;

import dev.obscuria.tooltips.client.TooltipRenderer;
import dev.obscuria.tooltips.client.component.StackBuffer;
import dev.fenlatia.solslootbeamscompat.SolRarityBridge;

import java.util.List;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.tooltip.ClientTooltipComponent;
import net.minecraft.client.gui.screens.inventory.tooltip.ClientTooltipPositioner;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = TooltipRenderer.class, remap = false)
public abstract class ObscureTooltipRendererMixin {

    @Inject(method = "render", at = @At("HEAD"), cancellable = true, remap = false)
    private static void solslootbeamscompat$render(
            GuiGraphics guiGraphics,
            Font font,
            List<ClientTooltipComponent> components,
            int mouseX,
            int mouseY,
            ClientTooltipPositioner positioner,
            CallbackInfoReturnable<Boolean> cir
    ) {
        ItemStack stack = findStack(components);
        // The fallback stack from findStack goes through these same checks.
        if (stack.m_41619_() || !SolRarityBridge.hasSolRarity(stack)) {
            return;
        }

        // Skip Obscure's tooltip rendering for stacks that carry a SOL rarity.
        cir.setReturnValue(false);
    }

    /**
     * Returns the stack of the first StackBuffer component. A null or empty list, a list with no
     * StackBuffer, or a buffer holding null all yield ItemStack.f_41583_.
     */
    private static ItemStack findStack(List<ClientTooltipComponent> components) {
        if (components == null || components.isEmpty()) {
            return ItemStack.f_41583_;
        }

        // Only the first StackBuffer is used; any later ones are ignored.
        for (ClientTooltipComponent component : components) {
            if (component instanceof StackBuffer stackBuffer) {
                ItemStack stack = stackBuffer.stack();
                return stack == null ? ItemStack.f_41583_ : stack;
            }
        }

        return ItemStack.f_41583_;
    }
}
