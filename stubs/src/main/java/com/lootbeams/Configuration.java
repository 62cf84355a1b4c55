package com.lootbeams;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.item.Item;
import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.registries.ForgeRegistries;

/** Stand-in for Loot Beams' config: beam colour overrides as "item id=#RRGGBB" entries. */
public final class Configuration {

    public static final ForgeConfigSpec.ConfigValue<List<String>> COLOR_OVERRIDES =
            new ForgeConfigSpec.ConfigValue<>(new ArrayList<>());

    private Configuration() {
    }

    public static Color getColorFromItemOverrides(Item item) {
        String id = String.valueOf(ForgeRegistries.ITEMS.getKey(item));
        for (String entry : COLOR_OVERRIDES.get()) {
            String[] parts = entry.split("=");
            if (parts.length == 2 && parts[0].equals(id)) {
                return Color.decode(parts[1]);
            }
        }
        return null;
    }
}
