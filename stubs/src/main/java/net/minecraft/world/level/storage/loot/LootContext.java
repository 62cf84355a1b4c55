package net.minecraft.world.level.storage.loot;

import net.minecraft.resources.ResourceLocation;

/** Stand-in for Minecraft's LootContext: the roll of one loot table. */
public class LootContext {

    private final ResourceLocation queriedLootTableId;

    public LootContext(ResourceLocation queriedLootTableId) {
        this.queriedLootTableId = queriedLootTableId;
    }

    public ResourceLocation getQueriedLootTableId() {
        return queriedLootTableId;
    }
}
