package com.scarasol.itemrarity.data;

import net.minecraft.resources.ResourceLocation;

/** Stand-in for Item Rarity's grade: id, number, texture, "#RRGGBB" colour and opacity. */
public record RarityGrade(String id, int grade, ResourceLocation texture, String color, float opacity) {

    public String getId() {
        return id;
    }

    public String getColor() {
        return color;
    }
}
