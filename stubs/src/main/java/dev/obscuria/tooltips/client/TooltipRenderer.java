package dev.obscuria.tooltips.client;

import java.util.List;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.tooltip.ClientTooltipComponent;
import net.minecraft.client.gui.screens.inventory.tooltip.ClientTooltipPositioner;

/** Stand-in for Obscure Tooltips' renderer: draws the tooltip panel and returns true when it drew. */
public final class TooltipRenderer {

    private TooltipRenderer() {
    }

    public static boolean render(
            GuiGraphics guiGraphics,
            Font font,
            List<ClientTooltipComponent> components,
            int mouseX,
            int mouseY,
            ClientTooltipPositioner positioner
    ) {
        if (components.isEmpty()) {
            return false;
        }
        guiGraphics.m_280509_(mouseX + 12, mouseY - 12, mouseX + 112, mouseY - 12 + 10 * components.size(), 0xF0100010);
        return true;
    }
}
