package dev.obscuria.tooltips.client.component;

import net.minecraft.client.gui.screens.inventory.tooltip.ClientTooltipComponent;
import net.minecraft.world.item.ItemStack;

/** Stand-in for Obscure Tooltips' StackBuffer: the tooltip part that carries the hovered stack. */
public record StackBuffer(ItemStack stack) implements ClientTooltipComponent {
}
