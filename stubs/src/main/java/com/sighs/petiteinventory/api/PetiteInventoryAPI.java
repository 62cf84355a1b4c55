package com.sighs.petiteinventory.api;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.world.Container;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

/** Stand-in for Petite Inventory's API: it keeps the slot each moved stack was last put in. */
public final class PetiteInventoryAPI {

    public static final Map<ItemStack, Slot> POSITIONS = Collections.synchronizedMap(new WeakHashMap<>());

    private PetiteInventoryAPI() {
    }

    public static void onItemPositionChanged(Container container, ItemStack stack, Slot from, Slot to) {
        POSITIONS.put(stack, to);
    }
}
