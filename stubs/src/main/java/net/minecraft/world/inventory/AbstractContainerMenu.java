package net.minecraft.world.inventory;

import net.minecraft.core.NonNullList;

/** Stand-in for Minecraft's AbstractContainerMenu: the slots of an open menu. */
public abstract class AbstractContainerMenu {

    /** slots */
    public final NonNullList<Slot> f_38839_ = new NonNullList<>();

    /** broadcastChanges: sends slot changes to the menu's listeners, of which the stand-in has none. */
    public void m_38946_() {
    }
}
