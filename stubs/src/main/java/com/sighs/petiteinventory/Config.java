package com.sighs.petiteinventory;

import java.util.ArrayList;
import java.util.List;

import net.minecraftforge.common.ForgeConfigSpec;

/** Stand-in for Petite Inventory's config. */
public final class Config {

    /** Menu classes whose containers are laid out as loot, as Class.toString() names them. */
    public static final ForgeConfigSpec.ConfigValue<List<? extends String>> WHITELIST =
            new ForgeConfigSpec.ConfigValue<>(new ArrayList<String>());

    private Config() {
    }
}
