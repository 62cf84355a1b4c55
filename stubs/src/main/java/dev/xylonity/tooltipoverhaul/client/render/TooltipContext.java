package dev.xylonity.tooltipoverhaul.client.render;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.world.item.ItemStack;

/** Stand-in for Tooltip Overhaul's TooltipContext: the hovered stack and where to draw. */
public class TooltipContext {

    private final ItemStack stack;
    private final GuiGraphics graphics;

    public TooltipContext(ItemStack stack, GuiGraphics graphics) {
        this.stack = stack;
        this.graphics = graphics;
    }

    public ItemStack getStack() {
        return stack;
    }

    public GuiGraphics getGraphics() {
        return graphics;
    }
}
