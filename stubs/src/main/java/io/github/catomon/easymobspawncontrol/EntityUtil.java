package io.github.catomon.easymobspawncontrol;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;

/** Stand-in for Easy Mob Spawn Control's EntityUtil: builds a sample entity in the client level. */
public final class EntityUtil {

    private EntityUtil() {
    }

    public static boolean isLivingEntity(EntityType<?> entityType) {
        return entityType.m_20615_(Minecraft.m_91087_().f_91073_) instanceof LivingEntity;
    }
}
