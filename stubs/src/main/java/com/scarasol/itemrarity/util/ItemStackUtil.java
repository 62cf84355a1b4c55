package com.scarasol.itemrarity.util;

import com.scarasol.itemrarity.data.RarityGrade;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.world.item.ItemStack;

/** Stand-in for Item Rarity's ItemStackUtil: the grade's font colour and slot background. */
public final class ItemStackUtil {

    private ItemStackUtil() {
    }

    public static String getFontColor(ItemStack stack) {
        RarityGrade grade = RarityGradeUtil.getRarityGrade(stack);
        return grade == null ? null : grade.getColor();
    }

    /** Fills the slot with the grade's colour at its opacity; false when the stack has no grade. */
    public static boolean renderBackground(ItemStack stack, GuiGraphics guiGraphics, int x, int y, int xSize, int ySize) {
        RarityGrade grade = RarityGradeUtil.getRarityGrade(stack);
        if (grade == null) {
            return false;
        }
        int alpha = Math.round(grade.opacity() * 255);
        guiGraphics.m_280509_(x, y, x + xSize, y + ySize, alpha << 24 | Integer.parseInt(grade.getColor().substring(1), 16));
        return true;
    }
}
