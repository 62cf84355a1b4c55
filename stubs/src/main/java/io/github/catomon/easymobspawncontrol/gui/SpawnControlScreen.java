package io.github.catomon.easymobspawncontrol.gui;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.registries.ForgeRegistries;

/** Stand-in for Easy Mob Spawn Control's screen: selecting a mob id shows a preview of it. */
public class SpawnControlScreen {

    private LivingEntity previewEntity;
    private String selectedMob;
    private boolean previewNotAwailable;

    public void selectMob(String mobId) {
        selectedMob = mobId;
        updatePreviewEntity();
    }

    public LivingEntity getPreviewEntity() {
        return previewEntity;
    }

    public boolean isPreviewNotAvailable() {
        return previewNotAwailable;
    }

    private void updatePreviewEntity() {
        previewEntity = (LivingEntity) ForgeRegistries.ENTITY_TYPES.getValue(new ResourceLocation(selectedMob))
                .m_20615_(Minecraft.m_91087_().f_91073_);
        previewNotAwailable = false;
    }
}
