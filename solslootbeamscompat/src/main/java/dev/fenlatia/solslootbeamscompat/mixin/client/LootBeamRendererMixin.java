/*
 * Routes Loot Beams' rarity check, rarity label and beam colour through SolRarityBridge. Each
 * injection returns early, letting Loot Beams' own method run, when the item entity is null, its
 * stack is null or m_41619_ is true, or the bridge has no answer. Only a definite bridge result is
 * set as the return value.
 */
package dev.fenlatia.solslootbeamscompat.mixin.client;

import com.lootbeams.Configuration;
import com.lootbeams.LootBeamRenderer;

import dev.fenlatia.solslootbeamscompat.SolRarityBridge;

import java.awt.Color;

import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = LootBeamRenderer.class, remap = false)
public abstract class LootBeamRendererMixin {

    @Inject(method = "compatRarityCheck", at = @At(value = "HEAD"), cancellable = true, remap = false)
    private static void solslootbeamscompat$compatRarityCheck(ItemEntity itemEntity, boolean originalRarityFlag, CallbackInfoReturnable<Boolean> cir) {
        // Here the original check runs with its originalRarityFlag untouched.
        if (itemEntity == null) {
            return;
        }

        ItemStack stack = itemEntity.m_32055_();
        if (stack == null || stack.m_41619_()) {
            return;
        }

        // Items with a priority rarity use the bridge's rarity decision instead of Loot Beams' own.
        if (SolRarityBridge.hasPriorityRarity(stack)) {
            cir.setReturnValue(SolRarityBridge.isRareForLootBeams(stack));
        }
    }

    @Inject(method = "getRarity", at = @At(value = "HEAD"), cancellable = true, remap = false)
    private static void solslootbeamscompat$getRarity(ItemStack stack, CallbackInfoReturnable<String> cir) {
        String rarity = SolRarityBridge.getDisplayName(stack);
        // A null or empty display name leaves Loot Beams' own rarity label in place.
        if (rarity != null && !rarity.isEmpty()) {
            cir.setReturnValue(rarity);
        }
    }

    @Inject(method = "getItemColor", at = @At(value = "HEAD"), cancellable = true, remap = false)
    private static void solslootbeamscompat$getItemColor(ItemEntity itemEntity, CallbackInfoReturnable<Color> cir) {
        if (itemEntity == null) {
            return;
        }

        ItemStack stack = itemEntity.m_32055_();
        if (stack == null || stack.m_41619_()) {
            return;
        }

        // Preserve explicit loot-beams config overrides and NBT overrides.
        if (Configuration.getColorFromItemOverrides(stack.m_41720_()) != null) {
            return;
        }

        // Checked before the bridge so that a stack whose tag holds a lootbeams.color key keeps
        // its own colour; moving the bridge call above these checks would let the bridge colour
        // win.
        if (stack.m_41782_() && stack.m_41783_() != null && stack.m_41783_().m_128441_("lootbeams.color")) {
            return;
        }

        // A null bridge colour falls through to Loot Beams' own colour logic.
        Color beamColor = SolRarityBridge.getBeamColor(stack);
        if (beamColor != null) {
            cir.setReturnValue(beamColor);
        }
    }

}
