package net.minecraft.core;

import java.util.ArrayList;

/** Stand-in for Minecraft's NonNullList. */
public class NonNullList<E> extends ArrayList<E> {
}
