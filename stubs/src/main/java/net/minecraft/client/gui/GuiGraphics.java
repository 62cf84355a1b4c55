package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for Minecraft's GuiGraphics, the renderer: it keeps each filled rectangle in order. */
public class GuiGraphics {

    /** Each fill as {x1, y1, x2, y2, argb}. */
    public final List<int[]> fills = new ArrayList<>();

    /** fill */
    public void m_280509_(int x1, int y1, int x2, int y2, int color) {
        // Records the rectangle instead of drawing it.
        fills.add(new int[] {x1, y1, x2, y2, color});
    }
}
