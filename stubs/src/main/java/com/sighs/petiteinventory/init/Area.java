package com.sighs.petiteinventory.init;

import com.sighs.petiteinventory.utils.ItemUtils.ItemRotateHelper;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

/** Stand-in for Petite Inventory's Area: the cells an item covers, turned when it is rotated. */
public record Area(int width, int height) {

    /** Item sizes from Petite Inventory's data, by item id; other items take one cell. */
    public static final Map<ResourceLocation, Area> SIZES = new HashMap<>();

    public static Area of(ItemStack stack) {
        Area size = SIZES.getOrDefault(ForgeRegistries.ITEMS.getKey(stack.m_41720_()), new Area(1, 1));
        return ItemRotateHelper.isRotated(stack) ? new Area(size.height, size.width) : size;
    }
}
