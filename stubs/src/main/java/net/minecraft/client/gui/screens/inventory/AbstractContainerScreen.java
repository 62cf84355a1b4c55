package net.minecraft.client.gui.screens.inventory;

import net.minecraft.world.inventory.AbstractContainerMenu;

/** Stand-in for Minecraft's AbstractContainerScreen: the screen of a menu. */
public class AbstractContainerScreen<T extends AbstractContainerMenu> {

    private final T menu;

    public AbstractContainerScreen(T menu) {
        this.menu = menu;
    }

    /** getMenu */
    public T m_6262_() {
        return menu;
    }
}
