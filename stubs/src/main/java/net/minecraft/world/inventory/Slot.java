package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

/** Stand-in for Minecraft's Slot: one slot of a container, drawn at x, y on the screen. */
public class Slot {

    /** container */
    public final Container f_40218_;
    /** x */
    public final int f_40220_;
    /** y */
    public final int f_40221_;
    private final int slot;

    public Slot(Container container, int slot, int x, int y) {
        this.f_40218_ = container;
        this.slot = slot;
        this.f_40220_ = x;
        this.f_40221_ = y;
    }

    /** getItem */
    public ItemStack m_7993_() {
        return f_40218_.m_8020_(slot);
    }

    /** set */
    public void m_5852_(ItemStack stack) {
        f_40218_.m_6836_(slot, stack);
    }

    /** isActive */
    public boolean m_6659_() {
        return true;
    }
}
