/*
 * Takes over the spawn-control screen's preview update so that a failing or unsuitable entity type
 * leaves an empty preview instead of an error. It writes the screen's shadowed fields directly:
 * previewEntity holds the built entity, selectedMob supplies the registry id, and
 * previewNotAwailable marks when no preview could be made. Every path cancels, so the screen's own
 * update never runs.
 */
package dev.fenlatia.solslootbeamscompat.mixin.client;

import dev.fenlatia.solslootbeamscompat.SolsLootBeamsCompatMod;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraftforge.registries.ForgeRegistries;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(targets = "io.github.catomon.easymobspawncontrol.gui.SpawnControlScreen", remap = false)
public abstract class EasyMobSpawnControlScreenMixin {

    @Shadow(remap = false)
    private LivingEntity previewEntity;

    @Shadow(remap = false)
    private String selectedMob;

    @Shadow(remap = false)
    private boolean previewNotAwailable;

    @Inject(method = "updatePreviewEntity", at = @At("HEAD"), cancellable = true, remap = false)
    private void solslootbeamscompat$guardPreviewEntity(CallbackInfo ci) {
        // Cleared first so that every early exit below leaves no stale preview from the previous
        // selection.
        this.previewEntity = null;
        if (this.selectedMob == null) {
            ci.cancel();
            return;
        }

        Minecraft minecraft = Minecraft.m_91087_();
        if (minecraft.f_91073_ == null) {
            this.previewNotAwailable = true;
            ci.cancel();
            return;
        }

        try {
            EntityType<?> entityType = ForgeRegistries.ENTITY_TYPES.getValue(ResourceLocation.parse(this.selectedMob));
            // An unknown id or a non-living entity cancels without touching previewNotAwailable,
            // so the flag keeps its earlier value.
            if (entityType == null) {
                ci.cancel();
                return;
            }

            Entity entity = entityType.m_20615_(minecraft.f_91073_);
            if (!(entity instanceof LivingEntity livingEntity)) {
                ci.cancel();
                return;
            }

            if (livingEntity instanceof Mob mob) {
                // Disables the mob's AI so the preview does not act on its own.
                mob.m_21557_(true);
            }

            this.previewNotAwailable = false;
            this.previewEntity = livingEntity;
        } catch (Throwable throwable) {
            this.previewNotAwailable = true;
            SolsLootBeamsCompatMod.LOGGER.warn("Easy Mob Spawn Control failed to build preview for {}", this.selectedMob, throwable);
        }

        ci.cancel();
    }
}
