package com.sighs.petiteinventory.utils;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.world.inventory.Slot;

/** Stand-in for Petite Inventory's ClientUtils: the client's grid slots and the slot each shows. */
public final class ClientUtils {

    /** Grid slots, each mapped to the slot that holds the item drawn over it, or to null. */
    public static final Map<Slot, Slot> GRID_SLOTS = new WeakHashMap<>();

    private ClientUtils() {
    }

    public static boolean isClientGridSlot(Slot slot) {
        return GRID_SLOTS.containsKey(slot);
    }

    public static Slot getMappedSlot(Slot slot) {
        return GRID_SLOTS.get(slot);
    }
}
