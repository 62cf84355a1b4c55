/*
 * Lets SolRarityBridge override Item Rarity's grade lookup. At the head of both getRarityGrade
 * overloads, a non-null grade from getPriorityItemRarityGrade is returned at once and the original
 * body is skipped; a null result lets the original lookup run unchanged.
 */
package dev.fenlatia.solslootbeamscompat.mixin;

import com.scarasol.itemrarity.data.RarityGrade;
import com.scarasol.itemrarity.util.RarityGradeUtil;

import dev.fenlatia.solslootbeamscompat.SolRarityBridge;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = RarityGradeUtil.class, remap = false)
public abstract class RarityGradeUtilMixin {
    /**
     * Uses remap = false because the target is a mod class whose method descriptor is used as
     * written.
     */
    @Inject(
            method = "getRarityGrade(Lnet/minecraft/world/item/ItemStack;)Lcom/scarasol/itemrarity/data/RarityGrade;",
            at = @At("HEAD"),
            cancellable = true,
            remap = false
    )
    private static void solslootbeamscompat$getRarityGrade(ItemStack stack, CallbackInfoReturnable<RarityGrade> cir) {
        // A null here means the bridge has no priority grade for this stack.
        RarityGrade grade = SolRarityBridge.getPriorityItemRarityGrade(stack);
        if (grade != null) {
            cir.setReturnValue(grade);
        }
    }

    @Inject(
            method = "getRarityGrade(Lnet/minecraft/world/item/ItemStack;Lnet/minecraft/resources/ResourceLocation;)Lcom/scarasol/itemrarity/data/RarityGrade;",
            at = @At("HEAD"),
            cancellable = true,
            remap = false
    )
    private static void solslootbeamscompat$getRarityGrade(ItemStack stack, ResourceLocation id, CallbackInfoReturnable<RarityGrade> cir) {
        // The id argument is ignored, so this overload gives the same priority grade as the
        // one-argument form for the same stack.
        RarityGrade grade = SolRarityBridge.getPriorityItemRarityGrade(stack);
        if (grade != null) {
            cir.setReturnValue(grade);
        }
    }
}
