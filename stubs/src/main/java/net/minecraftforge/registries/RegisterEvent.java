package net.minecraftforge.registries;

import net.minecraft.resources.ResourceKey;

/** Stand-in for Forge's RegisterEvent: fired on the mod bus once for each registry to fill. */
public class RegisterEvent {

    private final ResourceKey<?> registryKey;
    private final ForgeRegistry<?> registry;

    public RegisterEvent(ResourceKey<?> registryKey, ForgeRegistry<?> registry) {
        this.registryKey = registryKey;
        this.registry = registry;
    }

    public ResourceKey<?> getRegistryKey() {
        return registryKey;
    }

    @SuppressWarnings("unchecked")
    public <T> ForgeRegistry<T> getForgeRegistry() {
        return (ForgeRegistry<T>) registry;
    }
}
