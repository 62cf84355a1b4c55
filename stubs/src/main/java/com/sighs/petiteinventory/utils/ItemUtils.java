package com.sighs.petiteinventory.utils;

import net.minecraft.world.item.ItemStack;

/** Stand-in for Petite Inventory's ItemUtils. */
public final class ItemUtils {

    private ItemUtils() {
    }

    /** Whether an item lies turned, kept in the stack's "Rotated" tag. */
    public static final class ItemRotateHelper {

        private ItemRotateHelper() {
        }

        public static boolean isRotated(ItemStack stack) {
            return stack.m_41782_() && stack.m_41783_().m_128471_("Rotated");
        }

        public static void setRotated(ItemStack stack, boolean rotated) {
            stack.m_41784_().m_128379_("Rotated", rotated);
        }
    }
}
