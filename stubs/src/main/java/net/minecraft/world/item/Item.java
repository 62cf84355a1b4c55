package net.minecraft.world.item;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.tags.TagKey;

/** Stand-in for Minecraft's Item: its rarity and the tags its registry holder is bound to. */
public class Item {

    public final Rarity rarity;
    public final Set<TagKey<Item>> tags = new HashSet<>();

    public Item() {
        this(Rarity.COMMON);
    }

    public Item(Rarity rarity) {
        this.rarity = rarity;
    }
}
