/*
 * Shuffles the layout of a whitelisted menu's non-player container slots once per container, for
 * Petite Inventory's multi-cell item grid. At the head of each broadcastChanges call, the menu
 * scans its slots once, then checks whether the container was already handled, using a static set
 * taken by reflection from Petite Inventory's LootContainerMixin or a local weak set. The first
 * time a container holding multi-cell items is seen, the items are copied and the container slots
 * are reset. Multi-cell items go back through a random backtracking search, and single-cell items
 * then fill the remaining free cells. If the search fails, every item is placed by findArea
 * instead, and the container is marked as done in both sets.
 */
package dev.fenlatia.solslootbeamscompat.mixin;

import com.sighs.petiteinventory.Config;
import com.sighs.petiteinventory.api.PetiteInventoryAPI;
import com.sighs.petiteinventory.init.Area;
import com.sighs.petiteinventory.init.ContainerGrid;
import com.sighs.petiteinventory.init.ContainerGrid.Cell;
import com.sighs.petiteinventory.utils.ItemUtils.ItemRotateHelper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import net.minecraft.core.NonNullList;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * The priority of 1100 is above the default of 1000, which sets where this mixin falls among
 * others that target AbstractContainerMenu.
 */
@Mixin(value = AbstractContainerMenu.class, priority = 1100)
public abstract class PetiteInventoryLootContainerMixin {
    /**
     * The menu's slot list, read only once in initializeContainerCache to split container slots
     * from player Inventory slots.
     */
    @Shadow
    @Final
    public NonNullList<Slot> f_38839_;

    /**
     * Static, so it is shared by every menu; the weak keys let a container's entry be collected
     * once nothing else holds the container.
     */
    @Unique
    private static final Set<Container> solslootbeamscompat$localRearrangedContainers =
            Collections.newSetFromMap(new WeakHashMap<>());

    /**
     * Stays null until the first getRearrangedContainers call, then holds either Petite
     * Inventory's own set or the local set above.
     */
    @Unique
    private static Set<Container> solslootbeamscompat$petiteRearrangedContainers;

    /**
     * A per-menu flag, so the slot scan runs only at the first broadcast and is never repeated for
     * this menu.
     */
    @Unique
    private boolean solslootbeamscompat$containerScanInitialized;

    /**
     * Ends up true only when the menu class is whitelisted and at least one non-player slot
     * exists.
     */
    @Unique
    private boolean solslootbeamscompat$menuWhitelisted;

    @Unique
    private List<Slot> solslootbeamscompat$cachedContainerSlots = Collections.emptyList();

    /**
     * The container of the first non-player slot; all cached slots are reported against this one
     * container.
     */
    @Unique
    private Container solslootbeamscompat$cachedContainer;

    /**
     * Randomizes the placement of the container's items once per container.
     */
    @Inject(method = "broadcastChanges", at = @At("HEAD"))
    private void solslootbeamscompat$randomizePetiteLootPlacement(CallbackInfo ci) {
        // The scan runs lazily at the first broadcast, not when the menu is built.
        solslootbeamscompat$initializeContainerCache();
        if (!solslootbeamscompat$menuWhitelisted) {
            return;
        }

        List<Slot> containerSlots = solslootbeamscompat$cachedContainerSlots;
        Container container = solslootbeamscompat$cachedContainer;
        if (container == null || containerSlots.isEmpty()) {
            return;
        }

        Set<Container> rearrangedContainers = solslootbeamscompat$getRearrangedContainers();
        // Both sets are checked, so a container recorded only locally still counts as done if the
        // reflected set does not contain it.
        if (rearrangedContainers.contains(container) || solslootbeamscompat$localRearrangedContainers.contains(container)) {
            return;
        }

        // The copies are what gets written back into slots, so the later writes to the slots do
        // not affect the items being placed.
        List<ItemStack> allItems = new ArrayList<>(containerSlots.size());
        List<ItemStack> multiSlotItems = new ArrayList<>(containerSlots.size());
        List<ItemStack> singleSlotItems = new ArrayList<>(containerSlots.size());
        for (Slot slot : containerSlots) {
            ItemStack stack = slot.m_7993_();
            if (stack.m_41619_()) {
                continue;
            }

            ItemStack copy = stack.m_41777_();
            allItems.add(copy);
            Area area = Area.of(copy);
            // Only a 1x1 footprint counts as single-cell; a 2x1 item, for example, goes into
            // multiSlotItems.
            if (area.width() <= 1 && area.height() <= 1) {
                singleSlotItems.add(copy);
            } else {
                multiSlotItems.add(copy);
            }
        }
        if (allItems.isEmpty()) {
            solslootbeamscompat$markRearranged(container, rearrangedContainers);
            return;
        }
        // A container with only single-cell items keeps its layout but is still marked, so later
        // broadcasts skip it.
        if (multiSlotItems.isEmpty()) {
            solslootbeamscompat$markRearranged(container, rearrangedContainers);
            return;
        }

        // Every container slot gets ItemStack.f_41583_, so the grids parsed below start from this
        // reset state and not from the original layout.
        for (Slot slot : containerSlots) {
            slot.m_5852_(ItemStack.f_41583_);
        }

        // Mixing in the container's identity hash gives different seeds to two containers handled
        // in the same nanosecond.
        RandomSource random = RandomSource.m_216335_(System.nanoTime() ^ System.identityHashCode(container));
        // Largest footprint first, so areas 4, 2, 6 are tried as 6, 4, 2; big items get placed
        // while the most space is free.
        multiSlotItems.sort(Comparator.comparingInt(PetiteInventoryLootContainerMixin::solslootbeamscompat$getAreaScore).reversed());
        solslootbeamscompat$shuffleEqualAreaGroups(multiSlotItems, random);

        boolean placed = solslootbeamscompat$placeMultiSlotItemsRandomly(containerSlots, container, multiSlotItems, 0, random);
        // Fallback: the slots are reset again, then all items, single-cell ones included, are
        // placed in findArea order.
        if (!placed) {
            for (Slot slot : containerSlots) {
                slot.m_5852_(ItemStack.f_41583_);
            }
            solslootbeamscompat$placeItemsDeterministically(containerSlots, container, allItems);
            solslootbeamscompat$markRearranged(container, rearrangedContainers);
            return;
        }

        // Single-cell items go in last, filling cells the multi-cell items left free.
        solslootbeamscompat$placeSingleSlotItemsRandomly(containerSlots, container, singleSlotItems, random);
        solslootbeamscompat$markRearranged(container, rearrangedContainers);
    }

    @Unique
    private void solslootbeamscompat$initializeContainerCache() {
        if (solslootbeamscompat$containerScanInitialized) {
            return;
        }

        solslootbeamscompat$containerScanInitialized = true;
        // Matches against the Class.toString() form ("class " plus the full name), so whitelist
        // entries must use that form.
        solslootbeamscompat$menuWhitelisted = Config.WHITELIST.get().contains(this.getClass().toString());
        if (!solslootbeamscompat$menuWhitelisted) {
            return;
        }

        List<Slot> containerSlots = new ArrayList<>(this.f_38839_.size());
        Container container = null;
        for (Slot slot : this.f_38839_) {
            // Player Inventory slots are left out, so only the other container's slots are
            // rearranged.
            if (slot.f_40218_ instanceof Inventory) {
                continue;
            }
            containerSlots.add(slot);
            if (container == null) {
                container = slot.f_40218_;
            }
        }
        solslootbeamscompat$cachedContainerSlots = containerSlots;
        solslootbeamscompat$cachedContainer = container;
        // This is cleared when no non-player slot exists, so later broadcasts return straight
        // away.
        solslootbeamscompat$menuWhitelisted = container != null && !containerSlots.isEmpty();
    }

    @Unique
    private static boolean solslootbeamscompat$placeMultiSlotItemsRandomly(
            List<Slot> containerSlots,
            Container container,
            List<ItemStack> items,
            int index,
            RandomSource random
    ) {
        // Base case: every item from index onward has been placed.
        if (index >= items.size()) {
            return true;
        }

        ItemStack stack = items.get(index);
        // The rotation is kept so it can be restored when every option for this item fails.
        boolean originalRotated = ItemRotateHelper.isRotated(stack);
        // The grid is parsed here because the earlier items' placements changed which cells are
        // occupied.
        List<PlacementOption> options = solslootbeamscompat$collectPlacementOptions(ContainerGrid.parse(containerSlots), stack);
        solslootbeamscompat$shuffleList(options, random);

        for (PlacementOption option : options) {
            ItemRotateHelper.setRotated(stack, option.rotated());
            // The stack is placed tentatively; if the remaining items cannot all fit after this,
            // the slot is reset and the rotation restored.
            option.cell().slot().m_5852_(stack);
            if (solslootbeamscompat$placeMultiSlotItemsRandomly(containerSlots, container, items, index + 1, random)) {
                // This is called only after all deeper items have succeeded, so notices go out
                // last item first and only for final positions.
                PetiteInventoryAPI.onItemPositionChanged(container, stack, null, option.cell().slot());
                return true;
            }
            option.cell().slot().m_5852_(ItemStack.f_41583_);
            ItemRotateHelper.setRotated(stack, originalRotated);
        }

        // Returning false makes the caller try its own next option.
        ItemRotateHelper.setRotated(stack, originalRotated);
        return false;
    }

    @Unique
    private static List<PlacementOption> solslootbeamscompat$collectPlacementOptions(ContainerGrid grid, ItemStack stack) {
        List<PlacementOption> options = new ArrayList<>();
        boolean originalRotated = ItemRotateHelper.isRotated(stack);

        Area area = Area.of(stack);
        solslootbeamscompat$appendPlacements(grid, area, originalRotated, options);

        // Only non-square items are also tried rotated; a 2x1 item adds 1x2 options, while a 2x2
        // item adds none.
        if (area.width() != area.height()) {
            ItemRotateHelper.setRotated(stack, !originalRotated);
            Area rotatedArea = Area.of(stack);
            solslootbeamscompat$appendPlacements(grid, rotatedArea, !originalRotated, options);
            // The stack's rotation is restored so that collecting options leaves it unchanged;
            // placement sets rotation from the chosen option.
            ItemRotateHelper.setRotated(stack, originalRotated);
        }

        return options;
    }

    @Unique
    private static void solslootbeamscompat$appendPlacements(
            ContainerGrid grid,
            Area area,
            boolean rotated,
            List<PlacementOption> options
    ) {
        // For example, a 2x3 area needs 6 cells; near the grid's edge getCells returns fewer, and
        // that start is skipped.
        int requiredCells = area.width() * area.height();
        Map<Cell, Cell> cellMap = grid.getCellMap();

        for (Cell start : grid.getCells()) {
            Set<Cell> coveredCells = grid.getCells(start, area);
            if (coveredCells.size() < requiredCells) {
                continue;
            }

            boolean valid = true;
            for (Cell covered : coveredCells) {
                // A start is rejected if any covered cell is not empty, is a key of getCellMap(),
                // or belongs to a different container than the start cell.
                if (!covered.isEmpty() || cellMap.containsKey(covered) || covered.slot().f_40218_ != start.slot().f_40218_) {
                    valid = false;
                    break;
                }
            }
            if (valid) {
                options.add(new PlacementOption(start, rotated));
            }
        }
    }

    @Unique
    private static void solslootbeamscompat$placeSingleSlotItemsRandomly(
            List<Slot> containerSlots,
            Container container,
            List<ItemStack> singleSlotItems,
            RandomSource random
    ) {
        List<ItemStack> shuffledItems = new ArrayList<>(singleSlotItems);
        solslootbeamscompat$shuffleList(shuffledItems, random);

        for (ItemStack stack : shuffledItems) {
            // The grid is parsed again for each item because the previous placement filled a cell.
            ContainerGrid grid = ContainerGrid.parse(containerSlots);
            List<PlacementOption> options = solslootbeamscompat$collectPlacementOptions(grid, stack);
            // Once no free cell is left, the loop stops and the remaining items are not placed.
            if (options.isEmpty()) {
                break;
            }

            solslootbeamscompat$shuffleList(options, random);
            // After the shuffle, the first option is a uniformly random free cell; 1x1 items never
            // add rotated options.
            Slot targetSlot = options.get(0).cell().slot();
            targetSlot.m_5852_(stack);
            PetiteInventoryAPI.onItemPositionChanged(container, stack, null, targetSlot);
        }
    }

    @Unique
    private static void solslootbeamscompat$placeItemsDeterministically(List<Slot> containerSlots, Container container, List<ItemStack> items) {
        List<ItemStack> sortedItems = new ArrayList<>(items);
        // Largest first with no shuffle, so the result depends only on the items and on findArea's
        // search order.
        sortedItems.sort(Comparator.comparingInt(PetiteInventoryLootContainerMixin::solslootbeamscompat$getAreaScore).reversed());

        for (ItemStack stack : sortedItems) {
            boolean originalRotated = ItemRotateHelper.isRotated(stack);
            Area area = Area.of(stack);
            ContainerGrid grid = ContainerGrid.parse(containerSlots);
            Cell cell = grid.findArea(area);

            // A non-square item that fits nowhere is retried rotated, and the original rotation
            // comes back if that also fails.
            if (cell == null && area.width() != area.height()) {
                ItemRotateHelper.setRotated(stack, !originalRotated);
                area = Area.of(stack);
                cell = grid.findArea(area);
                if (cell == null) {
                    ItemRotateHelper.setRotated(stack, originalRotated);
                }
            }

            // An item that fits in neither orientation is left unplaced.
            if (cell != null) {
                cell.slot().m_5852_(stack);
                PetiteInventoryAPI.onItemPositionChanged(container, stack, null, cell.slot());
            }
        }
    }

    @Unique
    private static int solslootbeamscompat$getAreaScore(ItemStack stack) {
        // The count of cells covered, for example 6 for a 2x3 item.
        Area area = Area.of(stack);
        return area.width() * area.height();
    }

    @Unique
    private static void solslootbeamscompat$shuffleEqualAreaGroups(List<ItemStack> items, RandomSource random) {
        int start = 0;
        while (start < items.size()) {
            int areaScore = solslootbeamscompat$getAreaScore(items.get(start));
            int end = start + 1;
            while (end < items.size() && solslootbeamscompat$getAreaScore(items.get(end)) == areaScore) {
                end++;
            }
            solslootbeamscompat$shuffleList(items.subList(start, end), random);
            start = end;
        }
    }

    @Unique
    private static <T> void solslootbeamscompat$shuffleList(List<T> list, RandomSource random) {
        for (int i = list.size() - 1; i > 0; i--) {
            int swapIndex = random.m_188503_(i + 1);
            Collections.swap(list, i, swapIndex);
        }
    }

    @Unique
    private static void solslootbeamscompat$markRearranged(Container container, Set<Container> rearrangedContainers) {
        rearrangedContainers.add(container);
        solslootbeamscompat$localRearrangedContainers.add(container);
    }

    @Unique
    private static Set<Container> solslootbeamscompat$getRearrangedContainers() {
        Set<Container> rearrangedContainers = solslootbeamscompat$petiteRearrangedContainers;
        // The result is cached after the first resolution, so reflection runs at most once.
        if (rearrangedContainers != null) {
            return rearrangedContainers;
        }

        try {
            // Reading Petite Inventory's static set means containers recorded there count as done
            // here, and ones handled here are added to it.
            Class<?> lootContainerMixinClass = Class.forName("com.sighs.petiteinventory.mixin.LootContainerMixin");
            Field field = lootContainerMixinClass.getDeclaredField("petiteinventory$rearrangedContainers");
            field.setAccessible(true);
            solslootbeamscompat$petiteRearrangedContainers = (Set<Container>) field.get(null);
            return solslootbeamscompat$petiteRearrangedContainers;
        } catch (Throwable ignored) {
            solslootbeamscompat$petiteRearrangedContainers = solslootbeamscompat$localRearrangedContainers;
            return solslootbeamscompat$petiteRearrangedContainers;
        }
    }

    /**
     * A start cell plus the rotation to set on the stack before writing it into that cell's slot.
     */
    @Unique
    private record PlacementOption(Cell cell, boolean rotated) {
    }
}
