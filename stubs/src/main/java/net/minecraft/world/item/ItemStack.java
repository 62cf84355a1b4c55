package net.minecraft.world.item;

import java.util.stream.Stream;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.tags.TagKey;

/** Stand-in for Minecraft's ItemStack: an item and its tag; the empty stack has no item. */
public final class ItemStack {

    /** EMPTY */
    public static final ItemStack f_41583_ = new ItemStack(null);

    private final Item item;
    private CompoundTag tag;

    public ItemStack(Item item) {
        this.item = item;
    }

    /** isEmpty */
    public boolean m_41619_() {
        // Only a null item counts as empty here; Minecraft also counts air or a count below one.
        return item == null;
    }

    /** getItem */
    public Item m_41720_() {
        return item;
    }

    /** getTags */
    public Stream<TagKey<Item>> m_204131_() {
        return item == null ? Stream.empty() : item.tags.stream();
    }

    /** getRarity */
    public Rarity m_41791_() {
        // Unlike Minecraft, enchantment never raises the rarity here.
        return item == null ? Rarity.COMMON : item.rarity;
    }

    /** copy */
    public ItemStack m_41777_() {
        if (m_41619_()) {
            return f_41583_;
        }
        ItemStack copy = new ItemStack(item);
        copy.tag = tag == null ? null : tag.m_6426_();
        return copy;
    }

    /** hasTag */
    public boolean m_41782_() {
        return tag != null;
    }

    /** getTag */
    public CompoundTag m_41783_() {
        return tag;
    }

    /** getOrCreateTag */
    public CompoundTag m_41784_() {
        if (tag == null) {
            tag = new CompoundTag();
        }
        return tag;
    }
}
