package net.minecraft.client.gui.screens.inventory.tooltip;

/** Stand-in for Minecraft's ClientTooltipComponent, one part of a tooltip. */
public interface ClientTooltipComponent {
}
