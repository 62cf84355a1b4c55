package com.scarasol.itemrarity.util;

import com.scarasol.itemrarity.data.RarityGrade;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

/** Stand-in for Item Rarity's RarityGradeUtil: the grade that its data gives an item id. */
public final class RarityGradeUtil {

    /** Item Rarity's grades, by item id. */
    public static final Map<ResourceLocation, RarityGrade> GRADES = new HashMap<>();

    private RarityGradeUtil() {
    }

    public static RarityGrade getRarityGrade(ItemStack stack) {
        return stack.m_41619_() ? null : GRADES.get(ForgeRegistries.ITEMS.getKey(stack.m_41720_()));
    }

    public static RarityGrade getRarityGrade(ItemStack stack, ResourceLocation id) {
        return stack.m_41619_() ? null : GRADES.get(id);
    }
}
