package net.minecraft.tags;

import net.minecraft.resources.ResourceLocation;

/** Stand-in for Minecraft's TagKey; its component is the tag id, read as f_203868_ (location). */
public record TagKey<T>(ResourceLocation f_203868_) {
}
