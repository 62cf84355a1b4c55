/*
 * Drives ItemBorderHandler and the container menu code against hand-built menus. LootMenu lays out
 * a grid of container slots plus one player-inventory slot, and the stack helpers register a fresh
 * item and record its grid footprint in Area.SIZES. The border test maps several cells to one
 * owning slot through ClientUtils.GRID_SLOTS and reads back the rectangles drawn. The scatter
 * tests whitelist LootMenu in the static Config, call m_38946_ and check the resulting layout.
 */
package dev.fenlatia.solslootbeamscompat;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.itemrarity.config.RarityConfig;
import com.itemrarity.handler.ItemBorderHandler;
import com.itemrarity.rarity.ItemRarityTier;
import com.itemrarity.rarity.RarityManager;
import com.sighs.petiteinventory.Config;
import com.sighs.petiteinventory.api.PetiteInventoryAPI;
import com.sighs.petiteinventory.init.Area;
import com.sighs.petiteinventory.init.ContainerGrid;
import com.sighs.petiteinventory.init.ContainerGrid.Cell;
import com.sighs.petiteinventory.utils.ClientUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.event.ContainerScreenEvent;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.Test;

/** Jobs 8 and 9: Petite Inventory grids, through the woven border handler and menu. */
class PetiteInventoryJobsTest {

    static class LootMenu extends AbstractContainerMenu {

        LootMenu(int columns, int rows) {
            SimpleContainer container = new SimpleContainer(columns * rows);
            for (int i = 0; i < columns * rows; i++) {
                // Slots sit on an 18-pixel pitch from (8, 18); with four columns, index 5 lands at
                // x 8 + 1*18 = 26, y 18 + 1*18 = 36.
                f_38839_.add(new Slot(container, i, 8 + i % columns * 18, 18 + i / columns * 18));
            }
            // This extra slot lies outside the container grid, which is why the scatter test
            // parses only the first columns*rows slots.
            f_38839_.add(new Slot(new Inventory(), 0, 8, 100));
        }

        List<ItemStack> contents() {
            List<ItemStack> contents = new ArrayList<>();
            f_38839_.forEach(slot -> contents.add(slot.m_7993_()));
            return contents;
        }
    }

    /**
     * Its class string differs from LootMenu's, so a whitelist holding only
     * LootMenu.class.toString() leaves it out.
     */
    static class OtherMenu extends LootMenu {

        OtherMenu() {
            super(3, 1);
        }
    }

    private static ItemStack stack(String id, int width, int height) {
        Item item = new Item();
        ForgeRegistries.ITEMS.register(new ResourceLocation("petite_test", id), item);
        Area.SIZES.put(new ResourceLocation("petite_test", id), new Area(width, height));
        return new ItemStack(item);
    }

    /**
     * Stores the tier's enum name, which RarityManager.getRarityForDisplay reads back with
     * valueOf.
     */
    private static ItemStack stack(String id, ItemRarityTier tier, int width, int height) {
        ItemStack stack = stack(id, width, height);
        stack.m_41784_().m_128359_(RarityManager.RARITY_TAG, tier.name());
        return stack;
    }

    /**
     * Each recorded fill is {x1, y1, x2, y2, colour}.
     */
    private static List<int[]> drawBorders(LootMenu menu) {
        GuiGraphics graphics = new GuiGraphics();
        new ItemBorderHandler().onDrawForeground(new ContainerScreenEvent.Render.Foreground(new AbstractContainerScreen<>(menu), graphics));
        return graphics.fills;
    }

    @Test
    void bordersCoverEachOwnerSlotsArea() {
        LootMenu menu = new LootMenu(4, 2);
        List<Slot> slots = menu.f_38839_;
        ItemStack shield = stack("shield", ItemRarityTier.EPIC, 2, 2);
        slots.get(0).m_5852_(shield);
        // The client grid shows the shield over all four of its cells.
        for (int i : new int[] {0, 1, 4, 5}) {
            ClientUtils.GRID_SLOTS.put(slots.get(i), slots.get(0));
            slots.get(i).m_5852_(shield);
        }
        slots.get(2).m_5852_(stack("ring", ItemRarityTier.UNCOMMON, 1, 1));
        slots.get(3).m_5852_(stack("stick", ItemRarityTier.COMMON, 1, 1));

        List<int[]> fills = drawBorders(menu);
        // Twelve fills: the shield's four edges and four corner marks, drawn once for the 2x2 area
        // from (7, 17) to (43, 53), plus the ring's four edges; the common stick gets none.
        assertEquals(12, fills.size());
        int shieldColor = 0x95000000 | 0xAA00AA;
        assertArrayEquals(new int[] {7, 17, 43, 18, shieldColor}, fills.get(0));
        assertArrayEquals(new int[] {7, 52, 43, 53, shieldColor}, fills.get(1));
        assertArrayEquals(new int[] {7, 18, 8, 52, shieldColor}, fills.get(2));
        assertArrayEquals(new int[] {42, 18, 43, 52, shieldColor}, fills.get(3));
        assertArrayEquals(new int[] {7, 17, 8, 18, 0xC5DC00DC}, fills.get(4));
        assertArrayEquals(new int[] {42, 52, 43, 53, 0xC5DC00DC}, fills.get(7));
        // The ring in slot 2 starts at x 8 + 2*18 = 44, so its top edge runs from 43 to 61 in the
        // uncommon colour 0x55FF55.
        assertArrayEquals(new int[] {43, 17, 61, 18, 0x7055FF55}, fills.get(8));

        RarityConfig.SHOW_CUSTOM_BORDERS.set(false);
        try {
            // With custom borders off, five fills remain, one square per non-common slot: the four
            // shield cells and the ring.
            assertEquals(5, drawBorders(menu).size());
        } finally {
            RarityConfig.SHOW_CUSTOM_BORDERS.set(true);
        }
    }

    @Test
    void lootContainerIsScatteredOnceWithoutOverlap() {
        Config.WHITELIST.set(List.of(LootMenu.class.toString()));
        LootMenu menu = new LootMenu(6, 3);
        // The five footprints cover 6 + 3 + 2 + 1 + 1 = 13 of the 18 cells, so a layout without
        // overlap exists.
        List<ItemStack> items = List.of(stack("chestplate", 2, 3), stack("bow", 1, 3), stack("map", 2, 1),
                stack("coin", 1, 1), stack("gem", 1, 1));
        for (int i = 0; i < items.size(); i++) {
            menu.f_38839_.get(i).m_5852_(items.get(i));
        }

        menu.m_38946_();
        List<ItemStack> scattered = menu.contents();
        ContainerGrid grid = ContainerGrid.parse(menu.f_38839_.subList(0, 18));
        Set<Cell> covered = new HashSet<>();
        List<Item> placed = new ArrayList<>();
        // For each cell holding a stack, its whole footprint must lie in the grid, no cell may be
        // claimed twice, since covered::add returns false on a repeat, and
        // PetiteInventoryAPI.POSITIONS must name that cell's slot.
        for (Cell cell : grid.getCells()) {
            ItemStack stack = cell.slot().m_7993_();
            if (!stack.m_41619_()) {
                placed.add(stack.m_41720_());
                Set<Cell> cells = grid.getCells(cell, Area.of(stack));
                assertEquals(Area.of(stack).width() * Area.of(stack).height(), cells.size());
                assertTrue(cells.stream().allMatch(covered::add), "no two items overlap");
                assertSame(cell.slot(), PetiteInventoryAPI.POSITIONS.get(stack));
            }
        }
        // Equal item sets plus a count of five mean each item was placed exactly once, none lost
        // or duplicated.
        assertEquals(items.stream().map(ItemStack::m_41720_).collect(Collectors.toSet()), new HashSet<>(placed));
        assertEquals(items.size(), placed.size());

        // A second call must leave the layout as it was, so scattering happens only once per menu.
        menu.m_38946_();
        assertEquals(scattered, menu.contents());

        OtherMenu other = new OtherMenu();
        other.f_38839_.get(0).m_5852_(stack("axe", 2, 1));
        List<ItemStack> before = other.contents();
        other.m_38946_();
        assertEquals(before, other.contents());
    }

    @Test
    void lootContainerFallsBackToFirstFit() {
        Config.WHITELIST.set(List.of(LootMenu.class.toString()));
        LootMenu menu = new LootMenu(5, 2);
        // Three 2x2 crates need 12 cells but the 5x2 grid has 10, so two crates go in at slots 0
        // and 2, the pebble takes slot 4 in the last column, and the count of three non-null items
        // shows the third crate is in no slot.
        ItemStack[] items = {stack("crate_a", 2, 2), stack("crate_b", 2, 2), stack("crate_c", 2, 2), stack("pebble", 1, 1)};
        for (int i = 0; i < items.length; i++) {
            menu.f_38839_.get(i).m_5852_(items[i]);
        }

        menu.m_38946_();
        List<Item> layout = menu.contents().stream().map(ItemStack::m_41720_).toList();
        assertEquals(items[0].m_41720_(), layout.get(0));
        assertEquals(items[1].m_41720_(), layout.get(2));
        assertEquals(items[3].m_41720_(), layout.get(4));
        assertEquals(3, layout.stream().filter(item -> item != null).count());
    }
}
