/*
 * Loads the mod once through the test Launcher, which returns the global loot modifiers it
 * registered, and runs loot lists through them for named tables. roll feeds each modifier the
 * previous one's output, with a context that carries only the table id. The tests check the codec
 * registration, which tables remove curio-like items and which return their list untouched, and
 * the battle-tower rule that keeps relics by chance.
 */
package dev.fenlatia.solslootbeamscompat.loot;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import host.Launcher;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraftforge.common.loot.IGlobalLootModifier;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class CurioChestLootGateModifierTest {

    private static List<IGlobalLootModifier> modifiers;

    /**
     * relic and artifact carry no tags, so only their namespaces mark them, while charm is marked
     * by the curios:charm tag; plain's forge:rods tag is not gated.
     */
    private final ItemStack relic = stack("relics:ring");
    private final ItemStack charm = stack("lootgate_test:charm", "curios:charm");
    private final ItemStack artifact = stack("artifacts:cloak");
    private final ItemStack plain = stack("lootgate_test:stick", "forge:rods");

    @BeforeAll
    static void loadMod() throws Exception {
        modifiers = Launcher.loadMods();
    }

    private static ItemStack stack(String id, String... tags) {
        Item item = new Item();
        for (String tag : tags) {
            item.tags.add(new TagKey<>(new ResourceLocation(tag)));
        }
        ForgeRegistries.ITEMS.register(new ResourceLocation(id), item);
        return new ItemStack(item);
    }

    private static ObjectArrayList<ItemStack> roll(String table, ObjectArrayList<ItemStack> loot) {
        LootContext context = new LootContext(new ResourceLocation(table));
        for (IGlobalLootModifier modifier : modifiers) {
            loot = modifier.apply(loot, context);
        }
        return loot;
    }

    private static ObjectArrayList<ItemStack> loot(ItemStack... stacks) {
        return ObjectArrayList.of(stacks);
    }

    @Test
    void modRegistersItsCodecAsTheLauncherLoadsIt() {
        ResourceLocation id = new ResourceLocation("solslootbeamscompat", "curio_chest_gate");
        assertSame(CurioChestLootGateModifier.CODEC, ForgeRegistries.GLOBAL_LOOT_MODIFIER_SERIALIZERS.getValue(id));
        assertSame(CurioChestLootGateModifier.CODEC, ModLootModifiers.CURIO_CHEST_GATE.get());
        assertEquals(1, modifiers.size());
    }

    @Test
    void gatedChestLosesCurioLootAndKeepsTheRestInOrder() {
        ItemStack plainTwo = stack("lootgate_test:bone");
        assertEquals(List.of(plain, plainTwo),
                roll("minecraft:chests/simple_dungeon", loot(relic, plain, charm, plainTwo)));
    }

    @Test
    void allowlistedAndNonChestTablesKeepEverything() {
        ObjectArrayList<ItemStack> loot = loot(relic, charm, plain);
        // assertSame shows that an untouched table returns the very list it was given, not a copy:
        // here two allowlisted chest tables and one entity table.
        assertSame(loot, roll("minecraft:chests/end_city_treasure", loot));
        assertSame(loot, roll("dungeoncrawl:chests/any_room", loot));
        assertSame(loot, roll("minecraft:entities/zombie", loot));
    }

    @Test
    void ungatedLootAndEmptyStacksStay() {
        ObjectArrayList<ItemStack> loot = loot(plain, ItemStack.f_41583_);
        // Empty stacks are not gated, so a list with no gated items comes back as the same
        // instance.
        assertSame(loot, roll("minecraft:chests/simple_dungeon", loot));
    }

    @Test
    void battleTowerKeepsRelicsAboutHalfTheTimeAndDropsOtherGatedLoot() {
        for (String table : List.of("fbt:chests/floor_1", "ba_bt:blocks/land_tower_chest")) {
            int relicsKept = 0;
            for (int i = 0; i < 200; i++) {
                ObjectArrayList<ItemStack> kept = roll(table, loot(relic, artifact, charm, plain));
                assertTrue(kept.containsAll(List.of(plain)) && !kept.contains(artifact) && !kept.contains(charm), table);
                relicsKept += kept.contains(relic) ? 1 : 0;
            }
            // At a 50% keep chance, 200 rolls average 100 with a standard deviation near 7.1, so
            // the bounds of 40 and 160 sit about eight deviations out and a false failure is very
            // unlikely.
            assertTrue(relicsKept > 40 && relicsKept < 160, table + " kept relics " + relicsKept + " of 200 times");
        }
    }
}
