package com.itemrarity.handler;

import com.itemrarity.config.RarityConfig;
import com.itemrarity.rarity.ItemRarityTier;
import com.itemrarity.rarity.RarityManager;

import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.event.ContainerScreenEvent;

/** Stand-in for Sol's ItemBorderHandler: a tier-coloured square behind each slot above common. */
public class ItemBorderHandler {

    public void onDrawForeground(ContainerScreenEvent.Render.Foreground event) {
        if (!RarityConfig.ENABLED.get()) {
            return;
        }
        for (Slot slot : event.getContainerScreen().m_6262_().f_38839_) {
            ItemStack stack = slot.m_7993_();
            ItemRarityTier tier = stack.m_41619_() ? ItemRarityTier.COMMON : RarityManager.getRarityForDisplay(stack);
            if (tier != ItemRarityTier.COMMON) {
                event.getGuiGraphics().m_280509_(slot.f_40220_ - 1, slot.f_40221_ - 1, slot.f_40220_ + 17, slot.f_40221_ + 17,
                        0x80000000 | (tier.getAnimatedBorderColor() & 0xFFFFFF));
            }
        }
    }
}
