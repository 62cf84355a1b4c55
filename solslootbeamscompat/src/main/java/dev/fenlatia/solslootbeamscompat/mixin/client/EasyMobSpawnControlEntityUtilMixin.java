/*
 * Replaces Easy Mob Spawn Control's living-entity test with one that cannot throw out of the call.
 * It builds a sample entity from the type in the client level and checks whether it is a
 * LivingEntity. When no level exists or building fails, it falls back to a category test instead.
 * A return value is set on every path, so the original method body never runs.
 */
package dev.fenlatia.solslootbeamscompat.mixin.client;

import dev.fenlatia.solslootbeamscompat.SolsLootBeamsCompatMod;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(targets = "io.github.catomon.easymobspawncontrol.EntityUtil", remap = false)
public abstract class EasyMobSpawnControlEntityUtilMixin {

    @Inject(method = "isLivingEntity", at = @At("HEAD"), cancellable = true, remap = false)
    private static void solslootbeamscompat$guardLivingEntityCheck(EntityType<?> entityType, CallbackInfoReturnable<Boolean> cir) {
        Level level = Minecraft.m_91087_().f_91073_;
        // Without a level no sample can be built, so any type whose m_20674_ category is not MISC
        // counts as living.
        if (level == null) {
            cir.setReturnValue(entityType.m_20674_() != MobCategory.MISC);
            return;
        }

        try {
            Entity entity = entityType.m_20615_(level);
            cir.setReturnValue(entity instanceof LivingEntity);
        } catch (Throwable throwable) {
            SolsLootBeamsCompatMod.LOGGER.warn("Easy Mob Spawn Control failed to inspect entity type {}", entityType, throwable);
            cir.setReturnValue(entityType.m_20674_() != MobCategory.MISC);
        }
    }
}
