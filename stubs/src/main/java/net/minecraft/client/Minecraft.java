package net.minecraft.client;

import net.minecraft.world.level.Level;

/** Stand-in for Minecraft's client: the one instance and its level, null until a world is loaded. */
public class Minecraft {

    private static final Minecraft INSTANCE = new Minecraft();

    /** level */
    public Level f_91073_;

    /** getInstance */
    public static Minecraft m_91087_() {
        return INSTANCE;
    }
}
