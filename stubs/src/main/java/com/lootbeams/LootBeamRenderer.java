package com.lootbeams;

import java.awt.Color;
import java.util.Locale;

import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;

/** Stand-in for Loot Beams' renderer: whether an item gets a beam, its rarity name and beam colour. */
public final class LootBeamRenderer {

    private LootBeamRenderer() {
    }

    /** Loot Beams' own check passes on the flag it computed. */
    public static boolean compatRarityCheck(ItemEntity itemEntity, boolean originalRarityFlag) {
        return originalRarityFlag;
    }

    public static String getRarity(ItemStack stack) {
        String name = stack.m_41791_().name();
        return name.charAt(0) + name.substring(1).toLowerCase(Locale.ROOT);
    }

    /** A config override, else the stack's "lootbeams.color" tag, else the rarity's colour. */
    public static Color getItemColor(ItemEntity itemEntity) {
        ItemStack stack = itemEntity.m_32055_();
        Color override = Configuration.getColorFromItemOverrides(stack.m_41720_());
        if (override != null) {
            return override;
        }
        if (stack.m_41782_() && stack.m_41783_().m_128441_("lootbeams.color")) {
            return Color.decode(stack.m_41783_().m_128461_("lootbeams.color"));
        }
        return new Color(stack.m_41791_().color);
    }
}
