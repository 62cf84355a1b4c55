package net.minecraftforge.registries;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.resources.ResourceLocation;

/** Stand-in for a Forge registry: values by id. */
public class ForgeRegistry<V> {

    private final Map<ResourceLocation, V> values = new ConcurrentHashMap<>();

    /**
     * Silently replaces an existing id, where Forge throws on a name registered twice.
     */
    public void register(ResourceLocation id, V value) {
        values.put(id, value);
    }

    public V getValue(ResourceLocation id) {
        return values.get(id);
    }

    public ResourceLocation getKey(V value) {
        for (Map.Entry<ResourceLocation, V> entry : values.entrySet()) {
            if (entry.getValue() == value) {
                return entry.getKey();
            }
        }
        return null;
    }
}
