/*
 * Lets the bridge's priority rarity override Item Rarity's font colour and slot background. Each
 * injection asks SolRarityBridge first; when it returns null, nothing is set and the original
 * method runs unchanged. The background is a translucent fill with stronger top and left edges and
 * weaker bottom and right edges. Setting the return value to true then cancels the original
 * drawing.
 */
package dev.fenlatia.solslootbeamscompat.mixin.client;

import com.itemrarity.rarity.ItemRarityTier;
import com.scarasol.itemrarity.util.ItemStackUtil;

import dev.fenlatia.solslootbeamscompat.SolRarityBridge;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = ItemStackUtil.class, remap = false)
public abstract class ItemStackUtilMixin {

    @Inject(method = "getFontColor", at = @At("HEAD"), cancellable = true, remap = false)
    private static void solslootbeamscompat$prioritizeSolFontColor(ItemStack stack, CallbackInfoReturnable<String> cir) {
        String solColor = SolRarityBridge.getPrioritySolColorHex(stack);
        if (solColor != null) {
            cir.setReturnValue(solColor);
        }
    }

    @Inject(method = "renderBackground", at = @At("HEAD"), cancellable = true, remap = false)
    private static void solslootbeamscompat$renderSolBackground(
            ItemStack stack,
            GuiGraphics guiGraphics,
            int x,
            int y,
            int xSize,
            int ySize,
            CallbackInfoReturnable<Boolean> cir
    ) {
        ItemRarityTier rarityTier = SolRarityBridge.getPrioritySolDisplayTier(stack);
        if (rarityTier == null) {
            return;
        }

        // Chroma tiers are sampled once with arguments 0 and 1, giving a single flat colour for
        // the whole background.
        int color = rarityTier.hasChroma() ? rarityTier.getChromaColorForChar(0, 1) : rarityTier.getBaseColor();
        // Body first, then the four one-pixel edges drawn over it at their own alphas (86 for top
        // and left, 66 for bottom and right).
        solslootbeamscompat$fill(guiGraphics, x, y, x + xSize, y + ySize, solslootbeamscompat$withAlpha(color, 46));
        solslootbeamscompat$fill(guiGraphics, x, y, x + xSize, y + 1, solslootbeamscompat$withAlpha(color, 86));
        solslootbeamscompat$fill(guiGraphics, x, y + ySize - 1, x + xSize, y + ySize, solslootbeamscompat$withAlpha(color, 66));
        solslootbeamscompat$fill(guiGraphics, x, y, x + 1, y + ySize, solslootbeamscompat$withAlpha(color, 86));
        solslootbeamscompat$fill(guiGraphics, x + xSize - 1, y, x + xSize, y + ySize, solslootbeamscompat$withAlpha(color, 66));
        cir.setReturnValue(true);
    }

    @Unique
    private static void solslootbeamscompat$fill(GuiGraphics guiGraphics, int x1, int y1, int x2, int y2, int color) {
        // Skips zero-alpha colours and empty or inverted rectangles; for example, a zero xSize
        // makes x1 equal x2, so nothing is drawn.
        if ((color >>> 24) <= 0 || x1 >= x2 || y1 >= y2) {
            return;
        }

        guiGraphics.m_280509_(x1, y1, x2, y2, color);
    }

    @Unique
    private static int solslootbeamscompat$withAlpha(int color, int alpha) {
        // Clamps alpha to 0..255 and replaces the top byte: colour 0x12FF8040 with alpha 300 gives
        // 0xFFFF8040, and alpha -5 gives 0x00FF8040, which fill then skips.
        return (Math.max(0, Math.min(alpha, 255)) << 24) | (color & 0xFFFFFF);
    }
}
