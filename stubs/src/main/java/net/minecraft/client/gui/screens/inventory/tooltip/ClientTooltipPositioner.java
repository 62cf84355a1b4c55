package net.minecraft.client.gui.screens.inventory.tooltip;

/** Stand-in for Minecraft's ClientTooltipPositioner. */
public interface ClientTooltipPositioner {
}
