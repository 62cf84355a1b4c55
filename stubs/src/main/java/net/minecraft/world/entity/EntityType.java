package net.minecraft.world.entity;

import java.util.Objects;
import java.util.function.Function;

import net.minecraft.world.level.Level;

/** Stand-in for Minecraft's EntityType: a category and a factory that builds the entity in a level. */
public class EntityType<T extends Entity> {

    private final Function<Level, T> factory;
    private final MobCategory category;

    public EntityType(Function<Level, T> factory, MobCategory category) {
        this.factory = factory;
        this.category = category;
    }

    /** getCategory */
    public MobCategory m_20674_() {
        return category;
    }

    /** create: an entity needs a level to be built in. */
    public T m_20615_(Level level) {
        return factory.apply(Objects.requireNonNull(level, "level"));
    }
}
