package net.minecraft.world.level;

/** Stand-in for Minecraft's Level, the world that entities are created in. */
public class Level {
}
