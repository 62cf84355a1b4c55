/*
 * Replaces Item Rarity's foreground border pass with one that handles Petite Inventory's grid
 * slots, where one item covers several cells. It walks the menu's slots and maps each grid cell to
 * the slot that owns the item. It draws one border per owner, sized to the item's cell area, and
 * then cancels the original handler. drawBorder calls drawRect, and both draw through fill, using
 * withAlpha and brighten to build translucent colours.
 */
package dev.fenlatia.solslootbeamscompat.mixin.client;

import com.itemrarity.config.RarityConfig;
import com.itemrarity.handler.ItemBorderHandler;
import com.itemrarity.rarity.ItemRarityTier;
import com.itemrarity.rarity.RarityManager;
import com.sighs.petiteinventory.init.Area;
import com.sighs.petiteinventory.utils.ClientUtils;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.event.ContainerScreenEvent;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = ItemBorderHandler.class, remap = false)
public abstract class SolItemBorderHandlerMixin {

    @Inject(method = "onDrawForeground", at = @At("HEAD"), cancellable = true, remap = false)
    private void solslootbeamscompat$drawPetiteInventoryBorders(ContainerScreenEvent.Render.Foreground event, CallbackInfo ci) {
        // When Item Rarity is disabled or custom borders are off, the original handler runs
        // instead of this one.
        if (!solslootbeamscompat$bordersEnabled()) {
            return;
        }

        AbstractContainerScreen<?> screen = event.getContainerScreen();
        GuiGraphics graphics = event.getGuiGraphics();
        // Identity-based set, so owner slots are deduplicated by reference regardless of how Slot
        // defines equality.
        Set<Slot> drawnOwnerSlots = Collections.newSetFromMap(new IdentityHashMap<>());

        for (Slot slot : screen.m_6262_().f_38839_) {
            if (!slot.m_6659_()) {
                continue;
            }

            ItemStack displayStack = slot.m_7993_();
            if (displayStack.m_41619_()) {
                continue;
            }

            Slot ownerSlot = slot;
            // Grid cells are redirected to their owning slot; a cell with no mapped owner is
            // skipped.
            if (ClientUtils.isClientGridSlot(slot)) {
                ownerSlot = ClientUtils.getMappedSlot(slot);
                if (ownerSlot == null) {
                    continue;
                }
            }

            // add returns false for an owner already drawn, so an item spanning four cells gets
            // one border rather than four overlapping ones.
            if (!drawnOwnerSlots.add(ownerSlot)) {
                continue;
            }

            // The owner's stack, not the cell's display stack, decides the rarity and the size.
            ItemStack ownerStack = ownerSlot.m_7993_();
            if (ownerStack.m_41619_()) {
                continue;
            }

            ItemRarityTier tier = RarityManager.getRarityForDisplay(ownerStack);
            if (tier == null || tier == ItemRarityTier.COMMON) {
                continue;
            }

            // Ordinary slots use a 16 by 16 box; only grid owners take their size from the item's
            // Area.
            int width = 16;
            int height = 16;
            if (ClientUtils.isClientGridSlot(ownerSlot)) {
                Area area = Area.of(ownerStack);
                width = solslootbeamscompat$getPixelSpan(area.width());
                height = solslootbeamscompat$getPixelSpan(area.height());
            }

            solslootbeamscompat$drawBorder(graphics, ownerSlot.f_40220_, ownerSlot.f_40221_, width, height, tier);
        }

        // Cancelled even when nothing was drawn, so Item Rarity's own borders never appear while
        // this pass is enabled.
        ci.cancel();
    }

    @Unique
    private static boolean solslootbeamscompat$bordersEnabled() {
        return RarityConfig.ENABLED.get() && RarityConfig.SHOW_CUSTOM_BORDERS.get();
    }

    @Unique
    private static int solslootbeamscompat$getPixelSpan(int cellCount) {
        // Each cell is 16 pixels, with a 2-pixel gap between neighbours: 1 cell gives 16, 2 cells
        // give 34, 3 cells give 52.
        return 16 * cellCount + Math.max(0, cellCount - 1) * 2;
    }

    @Unique
    private static void solslootbeamscompat$drawBorder(GuiGraphics graphics, int x, int y, int width, int height, ItemRarityTier tier) {
        // Each listed tier has a fixed frame alpha; any other tier uses 112.
        int alpha;
        int color = tier.getAnimatedBorderColor();
        switch (tier) {
            case UNCOMMON -> alpha = 112;
            case RARE -> alpha = 133;
            case EPIC -> alpha = 149;
            case LEGENDARY -> alpha = 170;
            case MYTHICAL -> alpha = 165;
            case SUPREME -> alpha = 187;
            default -> alpha = 112;
        }

        int outerColor = solslootbeamscompat$withAlpha(color, alpha);
        // The frame sits one pixel outside the item box, so a 16 by 16 slot gets an 18 by 18
        // outline.
        solslootbeamscompat$drawRect(graphics, x - 1, y - 1, x + width + 1, y + height + 1, outerColor);

        // Tiers ordered at or after RARE also get brighter corner pixels at alpha plus 48, capped
        // at 255; for example, SUPREME's 187 becomes 235. These are drawn over the frame's own
        // corner pixels.
        if (tier.ordinal() >= ItemRarityTier.RARE.ordinal()) {
            int brightColor = solslootbeamscompat$withAlpha(solslootbeamscompat$brighten(color, 1.3F), Math.min(alpha + 48, 255));
            solslootbeamscompat$fill(graphics, x - 1, y - 1, x, y, brightColor);
            solslootbeamscompat$fill(graphics, x + width, y - 1, x + width + 1, y, brightColor);
            solslootbeamscompat$fill(graphics, x - 1, y + height, x, y + height + 1, brightColor);
            solslootbeamscompat$fill(graphics, x + width, y + height, x + width + 1, y + height + 1, brightColor);
        }
    }

    @Unique
    private static void solslootbeamscompat$drawRect(GuiGraphics graphics, int left, int top, int right, int bottom, int color) {
        // The top and bottom rows span the full width, while the sides stop one pixel short at
        // each end. No pixel is filled twice, so translucent colours do not stack.
        solslootbeamscompat$fill(graphics, left, top, right, top + 1, color);
        solslootbeamscompat$fill(graphics, left, bottom - 1, right, bottom, color);
        solslootbeamscompat$fill(graphics, left, top + 1, left + 1, bottom - 1, color);
        solslootbeamscompat$fill(graphics, right - 1, top + 1, right, bottom - 1, color);
    }

    @Unique
    private static void solslootbeamscompat$fill(GuiGraphics graphics, int left, int top, int right, int bottom, int color) {
        // Drops zero-alpha colours and empty or inverted rectangles before drawing.
        if ((color >>> 24) <= 0 || left >= right || top >= bottom) {
            return;
        }

        graphics.m_280509_(left, top, right, bottom, color);
    }

    @Unique
    private static int solslootbeamscompat$withAlpha(int color, int alpha) {
        // Clamps alpha to 0..255 and puts it in the top byte, discarding the input's own alpha.
        return (Math.max(0, Math.min(alpha, 255)) << 24) | (color & 0xFFFFFF);
    }

    @Unique
    private static int solslootbeamscompat$brighten(int color, float factor) {
        // Each channel is scaled and clamped: with factor 1.3, 200 becomes 255 and 100 becomes
        // 130. The source alpha byte is kept.
        int r = Math.min(255, Math.max(0, (int)(((color >> 16) & 255) * factor)));
        int g = Math.min(255, Math.max(0, (int)(((color >> 8) & 255) * factor)));
        int b = Math.min(255, Math.max(0, (int)((color & 255) * factor)));
        return (color & 0xFF000000) | (r << 16) | (g << 8) | b;
    }
}
