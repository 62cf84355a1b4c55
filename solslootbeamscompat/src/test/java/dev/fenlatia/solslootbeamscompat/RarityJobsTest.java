/*
 * Calls LootBeamRenderer, RarityGradeUtil, ItemStackUtil and two tooltip renderers on stacks that
 * carry an ItemRarityTier, an Item Rarity grade, both, or neither. A tier is written into the
 * stack's tag, and grades go into RarityGradeUtil.GRADES by item id. Every test item has vanilla
 * UNCOMMON rarity, so a result that falls back to it is easy to spot. The tests expect a tier
 * above common to win, an explicit COMMON tier to defer to any grade, and vanilla rarity to stay
 * the last resort.
 */
package dev.fenlatia.solslootbeamscompat;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.itemrarity.config.RarityConfig;
import com.itemrarity.rarity.ItemRarityTier;
import com.itemrarity.rarity.RarityManager;
import com.lootbeams.Configuration;
import com.lootbeams.LootBeamRenderer;
import com.scarasol.itemrarity.data.RarityGrade;
import com.scarasol.itemrarity.util.ItemStackUtil;
import com.scarasol.itemrarity.util.RarityGradeUtil;

import dev.obscuria.tooltips.client.component.StackBuffer;
import dev.xylonity.tooltipoverhaul.client.render.TooltipContext;
import dev.xylonity.tooltipoverhaul.client.render.TooltipRenderer;

import java.awt.Color;
import java.util.List;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.Test;

/** Jobs 4-7: the patched mods' methods, called as those mods call them, with the mixins woven. */
class RarityJobsTest {

    private static final RarityGrade GEM_GRADE =
            new RarityGrade("rare__gem", 2, new ResourceLocation("item_rarity", "screen/grade/rarity_2v4.png"), "#12AB34", 0.5f);

    /**
     * epic has only a tier, common a COMMON tier plus GEM_GRADE, graded only GEM_GRADE, and plain
     * neither.
     */
    private final ItemStack epic = stored("rarity_test:epic", ItemRarityTier.EPIC);
    private final ItemStack common = stored("rarity_test:common", ItemRarityTier.COMMON);
    private final ItemStack graded = stack("rarity_test:graded");
    private final ItemStack plain = stack("rarity_test:plain");

    /**
     * Map puts overwrite, so running this again for every test instance leaves the same two
     * entries.
     */
    RarityJobsTest() {
        RarityGradeUtil.GRADES.put(new ResourceLocation("rarity_test:graded"), GEM_GRADE);
        RarityGradeUtil.GRADES.put(new ResourceLocation("rarity_test:common"), GEM_GRADE);
    }

    private static ItemStack stack(String id) {
        Item item = new Item(Rarity.UNCOMMON);
        ForgeRegistries.ITEMS.register(new ResourceLocation(id), item);
        return new ItemStack(item);
    }

    private static ItemStack stored(String id, ItemRarityTier tier) {
        ItemStack stack = stack(id);
        stack.m_41784_().m_128359_(RarityManager.RARITY_TAG, tier.name());
        return stack;
    }

    /**
     * Builds the grade expected from a tier: an item_rarity texture path, the tier's colour and a
     * fixed 0.75f.
     */
    private static RarityGrade solGrade(String id, int grade, String texture, String color) {
        return new RarityGrade(id, grade, new ResourceLocation("item_rarity", "screen/grade/" + texture), color, 0.75f);
    }

    @Test
    void lootBeamsUseSolTierThenItemRarityGrade() {
        // The tier gives a beam even when the flag passed in is false, and it supplies the name
        // and EPIC's base colour 0xAA00AA.
        assertTrue(LootBeamRenderer.compatRarityCheck(new ItemEntity(epic), false));
        assertEquals("Epic", LootBeamRenderer.getRarity(epic));
        assertEquals(new Color(0xAA00AA), LootBeamRenderer.getItemColor(new ItemEntity(epic)));

        // An explicit common tier gets no beam, even with an Item Rarity grade.
        assertFalse(LootBeamRenderer.compatRarityCheck(new ItemEntity(common), true));

        assertTrue(LootBeamRenderer.compatRarityCheck(new ItemEntity(graded), false));
        // The grade id rare__gem is expected back as the name Rare Gem, and its colour #12AB34
        // becomes the beam colour.
        assertEquals("Rare Gem", LootBeamRenderer.getRarity(graded));
        assertEquals(new Color(0x12AB34), LootBeamRenderer.getItemColor(new ItemEntity(graded)));

        // With neither tier nor grade, the flag passes through unchanged and the name and colour
        // come from vanilla UNCOMMON.
        assertFalse(LootBeamRenderer.compatRarityCheck(new ItemEntity(plain), false));
        assertTrue(LootBeamRenderer.compatRarityCheck(new ItemEntity(plain), true));
        assertEquals("Uncommon", LootBeamRenderer.getRarity(plain));
        assertEquals(new Color(Rarity.UNCOMMON.color), LootBeamRenderer.getItemColor(new ItemEntity(plain)));
    }

    @Test
    void lootBeamsColourOverridesStay() {
        ItemStack tagged = stored("rarity_test:tagged", ItemRarityTier.EPIC);
        tagged.m_41783_().m_128359_("lootbeams.color", "#010203");
        // The stack's lootbeams.color tag wins over the EPIC tier colour.
        assertEquals(new Color(0x010203), LootBeamRenderer.getItemColor(new ItemEntity(tagged)));

        // COLOR_OVERRIDES is static, so the finally block empties it again for the other tests.
        Configuration.COLOR_OVERRIDES.set(List.of("rarity_test:overridden=#040506"));
        try {
            ItemStack overridden = stored("rarity_test:overridden", ItemRarityTier.EPIC);
            assertEquals(new Color(0x040506), LootBeamRenderer.getItemColor(new ItemEntity(overridden)));
        } finally {
            Configuration.COLOR_OVERRIDES.set(List.of());
        }
    }

    @Test
    void itemRarityGradesComeFromSolTiers() {
        // Grade number 3 matches EPIC's ordinal in ItemRarityTier, counting COMMON as 0.
        RarityGrade epicGrade = solGrade("sol_epic", 3, "rarity_3v4.png", "#AA00AA");
        assertEquals(epicGrade, RarityGradeUtil.getRarityGrade(epic));
        // The tier wins even when the lookup is given another item's id that has a grade.
        assertEquals(epicGrade, RarityGradeUtil.getRarityGrade(epic, new ResourceLocation("rarity_test:graded")));

        assertEquals(GEM_GRADE, RarityGradeUtil.getRarityGrade(graded));
        // Without a tier, the id passed in decides the grade, so plain gets graded's grade.
        assertEquals(GEM_GRADE, RarityGradeUtil.getRarityGrade(plain, new ResourceLocation("rarity_test:graded")));
        // An explicit COMMON tier does not hide the item's own grade.
        assertEquals(GEM_GRADE, RarityGradeUtil.getRarityGrade(common));
    }

    @Test
    void itemRarityFontColourAndBackgroundComeFromSolTiers() {
        assertEquals("#AA00AA", ItemStackUtil.getFontColor(epic));
        assertEquals("#12AB34", ItemStackUtil.getFontColor(graded));

        GuiGraphics graphics = new GuiGraphics();
        // Five fills: the full 16x16 square from (10, 20) to (26, 36), then one-pixel top, bottom,
        // left and right edges, with top and left sharing one alpha and bottom and right another,
        // all over 0xAA00AA.
        assertTrue(ItemStackUtil.renderBackground(epic, graphics, 10, 20, 16, 16));
        assertEquals(5, graphics.fills.size());
        assertArrayEquals(new int[] {10, 20, 26, 36, 0x2EAA00AA}, graphics.fills.get(0));
        assertArrayEquals(new int[] {10, 20, 26, 21, 0x56AA00AA}, graphics.fills.get(1));
        assertArrayEquals(new int[] {10, 35, 26, 36, 0x42AA00AA}, graphics.fills.get(2));
        assertArrayEquals(new int[] {10, 20, 11, 36, 0x56AA00AA}, graphics.fills.get(3));
        assertArrayEquals(new int[] {25, 20, 26, 36, 0x42AA00AA}, graphics.fills.get(4));

        GuiGraphics original = new GuiGraphics();
        assertTrue(ItemStackUtil.renderBackground(graded, original, 10, 20, 16, 16));
        // A graded stack with no tier keeps the grade's own background, whose first fill uses
        // #12AB34; plain has neither, so the call returns false.
        assertArrayEquals(new int[] {10, 20, 26, 36, 0x8012AB34}, original.fills.get(0));
        assertFalse(ItemStackUtil.renderBackground(plain, original, 10, 20, 16, 16));
    }

    @Test
    void tooltipRenderersStepAsideForSolTiers() {
        GuiGraphics graphics = new GuiGraphics();
        // Both renderers return false for a stack with a tier above common and draw nothing,
        // leaving the fills empty.
        assertFalse(dev.obscuria.tooltips.client.TooltipRenderer.render(graphics, new Font(), List.of(new StackBuffer(epic)), 0, 0, null));
        assertFalse(new TooltipRenderer(new TooltipContext(epic, graphics)).render());
        assertTrue(graphics.fills.isEmpty());

        assertTrue(dev.obscuria.tooltips.client.TooltipRenderer.render(graphics, new Font(), List.of(new StackBuffer(graded)), 0, 0, null));
        // A COMMON tier does not make them step aside; the two calls together leave two fills on
        // the shared graphics.
        assertTrue(new TooltipRenderer(new TooltipContext(common, graphics)).render());
        assertEquals(2, graphics.fills.size());
    }

    @Test
    void solTierRules() {
        // A stored or fixed tier wins over the set-id rule; the set-id rule alone gives its tier.
        ItemStack both = stored("rarity_test:both", ItemRarityTier.UNCOMMON);
        both.m_41783_().m_128359_(RarityManager.SET_ID_TAG, "dragon");
        ItemStack fixed = stack("rarity_test:fixed");
        fixed.m_41784_().m_128359_(RarityManager.SET_ID_TAG, "dragon");
        ItemStack setOnly = stack("rarity_test:set");
        setOnly.m_41784_().m_128359_(RarityManager.SET_ID_TAG, "dragon");
        // These config maps are static and never cleared, so the ids stay unique to this test;
        // set-id keys follow buildSetIdKey's item id#set id form.
        RarityConfig.FIXED_RARITIES.put(new ResourceLocation("rarity_test:fixed"), ItemRarityTier.MYTHICAL);
        RarityConfig.SET_ID_FIXED_RARITIES.put("rarity_test:both#dragon", ItemRarityTier.LEGENDARY);
        RarityConfig.SET_ID_FIXED_RARITIES.put("rarity_test:fixed#dragon", ItemRarityTier.LEGENDARY);
        RarityConfig.SET_ID_FIXED_RARITIES.put("rarity_test:set#dragon", ItemRarityTier.LEGENDARY);
        // The stored UNCOMMON tier beats the LEGENDARY set-id entry, and on the next line the
        // fixed MYTHICAL beats it too.
        assertEquals("Uncommon", LootBeamRenderer.getRarity(both));
        assertEquals("Mythical", LootBeamRenderer.getRarity(fixed));
        assertEquals("Legendary", LootBeamRenderer.getRarity(setOnly));

        // A chroma tier takes the colour of its first character.
        ItemStack supreme = stored("rarity_test:supreme", ItemRarityTier.SUPREME);
        // Color.HSBtoRGB sets the alpha byte to 0xFF, so the mask keeps only the RGB part before
        // it is compared as a Color and as the font string.
        int chroma = ItemRarityTier.SUPREME.getChromaColorForChar(0, 1) & 0xFFFFFF;
        assertEquals(new Color(chroma), LootBeamRenderer.getItemColor(new ItemEntity(supreme)));
        // %06X pads to six upper-case hex digits, matching forms such as #AA00AA.
        assertEquals(String.format("#%06X", chroma), ItemStackUtil.getFontColor(supreme));

        // A grade with no colour gives no beam colour, so Loot Beams' own stays.
        ItemStack colourless = stack("rarity_test:colourless");
        RarityGradeUtil.GRADES.put(new ResourceLocation("rarity_test:colourless"), new RarityGrade("plain", 1, null, "", 1f));
        // A grade alone is enough for a beam, even one with an empty colour and a null texture.
        assertTrue(LootBeamRenderer.compatRarityCheck(new ItemEntity(colourless), false));
        assertEquals(new Color(Rarity.UNCOMMON.color), LootBeamRenderer.getItemColor(new ItemEntity(colourless)));
    }
}
