package net.minecraft.world.item;

/** Stand-in for Minecraft's item Rarity, with the RGB colour of its name. */
public enum Rarity {
    COMMON(0xFFFFFF),
    UNCOMMON(0xFFFF55),
    RARE(0x55FFFF),
    EPIC(0xFF55FF);

    public final int color;

    Rarity(int color) {
        this.color = color;
    }
}
