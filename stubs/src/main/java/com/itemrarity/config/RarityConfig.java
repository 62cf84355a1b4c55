package com.itemrarity.config;

import com.itemrarity.rarity.ItemRarityTier;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.common.ForgeConfigSpec;

/** Stand-in for Sol's item rarity config. */
public final class RarityConfig {

    public static final ForgeConfigSpec.BooleanValue ENABLED = new ForgeConfigSpec.BooleanValue(true);
    public static final ForgeConfigSpec.BooleanValue SHOW_CUSTOM_BORDERS = new ForgeConfigSpec.BooleanValue(true);
    /** Items that always have one tier, by item id. */
    public static final Map<ResourceLocation, ItemRarityTier> FIXED_RARITIES = new HashMap<>();
    /** Tiers by set-id key (see RarityManager.buildSetIdKey). */
    public static final Map<String, ItemRarityTier> SET_ID_FIXED_RARITIES = new HashMap<>();

    private RarityConfig() {
    }

    public static boolean hasSetIdFixedRarity(String setIdKey) {
        return SET_ID_FIXED_RARITIES.containsKey(setIdKey);
    }

    public static ItemRarityTier getSetIdFixedRarity(String setIdKey) {
        return SET_ID_FIXED_RARITIES.get(setIdKey);
    }
}
