package com.sighs.petiteinventory.init;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.world.inventory.Slot;

/**
 * Stand-in for Petite Inventory's ContainerGrid: slots laid out as cells by their screen position
 * (18 px apart). Occupancy is taken from the slots when the grid is parsed.
 */
public final class ContainerGrid {

    private static final int CELL_PITCH = 18;

    private final List<Cell> cells;

    private final Map<Cell, Cell> cellMap = new HashMap<>();

    private ContainerGrid(List<Cell> cells) {
        this.cells = cells;
        for (Cell owner : cells) {
            if (!owner.isEmpty()) {
                for (Cell covered : getCells(owner, Area.of(owner.slot.m_7993_()))) {
                    if (covered != owner) {
                        cellMap.put(covered, owner);
                    }
                }
            }
        }
    }

    public static ContainerGrid parse(List<Slot> slots) {
        int minX = slots.stream().mapToInt(slot -> slot.f_40220_).min().orElse(0);
        int minY = slots.stream().mapToInt(slot -> slot.f_40221_).min().orElse(0);
        List<Cell> cells = new ArrayList<>();
        for (Slot slot : slots) {
            cells.add(new Cell((slot.f_40220_ - minX) / CELL_PITCH, (slot.f_40221_ - minY) / CELL_PITCH, slot, slot.m_7993_().m_41619_()));
        }
        cells.sort(Comparator.comparingInt(Cell::row).thenComparingInt(Cell::column));
        return new ContainerGrid(cells);
    }

    public List<Cell> getCells() {
        return cells;
    }

    /** The cells of an area placed at start, less those past the grid's edge. */
    public Set<Cell> getCells(Cell start, Area area) {
        Set<Cell> covered = new LinkedHashSet<>();
        for (Cell cell : cells) {
            if (cell.column >= start.column && cell.column < start.column + area.width()
                    && cell.row >= start.row && cell.row < start.row + area.height()) {
                covered.add(cell);
            }
        }
        return covered;
    }

    /** Each cell covered by an item held in another cell, mapped to that cell. */
    public Map<Cell, Cell> getCellMap() {
        return cellMap;
    }

    /** The first cell, row by row, where the area fits on free cells; null when none. */
    public Cell findArea(Area area) {
        for (Cell start : cells) {
            Set<Cell> covered = getCells(start, area);
            if (covered.size() == area.width() * area.height()
                    && covered.stream().allMatch(cell -> cell.isEmpty() && !cellMap.containsKey(cell))) {
                return start;
            }
        }
        return null;
    }

    public record Cell(int column, int row, Slot slot, boolean empty) {

        public boolean isEmpty() {
            return empty;
        }
    }
}
