package com.itemrarity.rarity;

import com.itemrarity.config.RarityConfig;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Stand-in for Sol's RarityManager: a tier stored on the stack (tag "ItemRarity"), else the
 * item's fixed tier from the config, else the config's tier for the stack's set id (tag "SetId").
 */
public final class RarityManager {

    public static final String RARITY_TAG = "ItemRarity";
    public static final String SET_ID_TAG = "SetId";

    private RarityManager() {
    }

    public static boolean hasStoredRarity(ItemStack stack) {
        return stack.m_41782_() && stack.m_41783_().m_128441_(RARITY_TAG);
    }

    public static boolean hasFixedRarity(ItemStack stack) {
        return RarityConfig.FIXED_RARITIES.containsKey(itemId(stack));
    }

    public static ItemRarityTier getRarityForDisplay(ItemStack stack) {
        if (hasStoredRarity(stack)) {
            return ItemRarityTier.valueOf(stack.m_41783_().m_128461_(RARITY_TAG));
        }
        if (hasFixedRarity(stack)) {
            return RarityConfig.FIXED_RARITIES.get(itemId(stack));
        }
        String setIdKey = buildSetIdKey(stack);
        return setIdKey != null && RarityConfig.hasSetIdFixedRarity(setIdKey)
                ? RarityConfig.getSetIdFixedRarity(setIdKey)
                : ItemRarityTier.COMMON;
    }

    /** "item id#set id", or null when the stack has no set id. */
    public static String buildSetIdKey(ItemStack stack) {
        if (!stack.m_41782_() || !stack.m_41783_().m_128441_(SET_ID_TAG)) {
            return null;
        }
        return itemId(stack) + "#" + stack.m_41783_().m_128461_(SET_ID_TAG);
    }

    private static ResourceLocation itemId(ItemStack stack) {
        return ForgeRegistries.ITEMS.getKey(stack.m_41720_());
    }
}
