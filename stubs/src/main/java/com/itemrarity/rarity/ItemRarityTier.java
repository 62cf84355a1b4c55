package com.itemrarity.rarity;

import java.awt.Color;

/**
 * Stand-in for Sol's item rarity tiers, in rarity order. SUPREME is a chroma tier: its text runs
 * through the colour wheel, one hue a character.
 */
public enum ItemRarityTier {
    COMMON("Common", 0xFFFFFF),
    UNCOMMON("Uncommon", 0x55FF55),
    RARE("Rare", 0x5555FF),
    EPIC("Epic", 0xAA00AA),
    LEGENDARY("Legendary", 0xFFAA00),
    MYTHICAL("Mythical", 0xFF5555),
    SUPREME("Supreme", 0xFF55FF);

    private final String displayName;
    private final int baseColor;

    ItemRarityTier(String displayName, int baseColor) {
        this.displayName = displayName;
        this.baseColor = baseColor;
    }

    public String getDisplayName() {
        return displayName;
    }

    public int getBaseColor() {
        return baseColor;
    }

    public boolean hasChroma() {
        return this == SUPREME;
    }

    /** The ARGB colour of character index of a text of the given length. */
    public int getChromaColorForChar(int index, int length) {
        return Color.HSBtoRGB((float) index / Math.max(1, length) + 0.05f, 0.65f, 1.0f);
    }

    public int getAnimatedBorderColor() {
        return hasChroma() ? getChromaColorForChar(0, 1) : baseColor;
    }
}
