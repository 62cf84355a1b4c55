package net.minecraft.world.entity.player;

import net.minecraft.world.SimpleContainer;

/** Stand-in for Minecraft's player Inventory: its 36 main slots. */
public class Inventory extends SimpleContainer {

    public Inventory() {
        // Lacks the armor and offhand slots.
        super(36);
    }
}
