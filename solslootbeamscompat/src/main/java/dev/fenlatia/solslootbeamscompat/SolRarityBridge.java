/*
 * Works out an item stack's rarity for loot-beam display, preferring a Sol tier read from
 * RarityManager and RarityConfig and falling back to a RarityGrade from RarityGradeUtil.
 * getStoredSolTier reads the raw tier, and getPrioritySolTier drops COMMON from it. The public
 * queries (name, color, grade) start from getPrioritySolTier and consult the fallback grade only
 * when it gives null. Sol tiers are turned into RarityGrade objects through six synthetic grade
 * constants built once when the class loads.
 */
package dev.fenlatia.solslootbeamscompat;

import com.itemrarity.config.RarityConfig;
import com.itemrarity.rarity.ItemRarityTier;
import com.itemrarity.rarity.RarityManager;
import com.scarasol.itemrarity.data.RarityGrade;
import com.scarasol.itemrarity.util.RarityGradeUtil;

import java.awt.Color;
import java.util.Locale;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.Nullable;

public final class SolRarityBridge {

    // Synthetic grades that map Sol's rarity tiers onto Item Rarity's grade textures and colors.
    private static final String ITEM_RARITY_NAMESPACE = "item_rarity";
    /**
     * Opacity passed unchanged as the last argument of every synthetic grade.
     */
    private static final float ITEM_RARITY_OPACITY = 0.75f;
    /**
     * Grade number 1 pairs with the rarity_1v4 texture, and the hex color comes from the tier
     * through getTierRgb.
     */
    private static final RarityGrade SOL_UNCOMMON_GRADE = createSyntheticGrade(
            "sol_uncommon",
            1,
            "screen/grade/rarity_1v4.png",
            ItemRarityTier.UNCOMMON
    );
    private static final RarityGrade SOL_RARE_GRADE = createSyntheticGrade(
            "sol_rare",
            2,
            "screen/grade/rarity_2v4.png",
            ItemRarityTier.RARE
    );
    private static final RarityGrade SOL_EPIC_GRADE = createSyntheticGrade(
            "sol_epic",
            3,
            "screen/grade/rarity_3v4.png",
            ItemRarityTier.EPIC
    );
    private static final RarityGrade SOL_LEGENDARY_GRADE = createSyntheticGrade(
            "sol_legendary",
            4,
            "screen/grade/rarity_4v4.png",
            ItemRarityTier.LEGENDARY
    );
    private static final RarityGrade SOL_MYTHICAL_GRADE = createSyntheticGrade(
            "sol_mythical",
            5,
            "screen/grade/rarity_5v4.png",
            ItemRarityTier.MYTHICAL
    );
    /**
     * Supreme reuses the rarity_5v4 texture of the mythical grade but keeps grade number 6 and its
     * own tier color.
     */
    private static final RarityGrade SOL_SUPREME_GRADE = createSyntheticGrade(
            "sol_supreme",
            6,
            "screen/grade/rarity_5v4.png",
            ItemRarityTier.SUPREME
    );

    /**
     * Static helpers only, so instances are not created.
     */
    private SolRarityBridge() {
    }

    /**
     * A null stack, or one whose m_41619_ is true, has no tier. A stored or fixed rarity wins over
     * a set-id rule. The result may be COMMON, which callers treat differently.
     */
    @Nullable
    private static ItemRarityTier getStoredSolTier(ItemStack stack) {
        if (stack == null || stack.m_41619_()) {
            return null;
        }

        if (RarityManager.hasStoredRarity(stack) || RarityManager.hasFixedRarity(stack)) {
            return RarityManager.getRarityForDisplay(stack);
        }

        // buildSetIdKey can return null, so the config lookup runs only for a real key.
        String setIdKey = RarityManager.buildSetIdKey(stack);
        if (setIdKey != null && RarityConfig.hasSetIdFixedRarity(setIdKey)) {
            return RarityConfig.getSetIdFixedRarity(setIdKey);
        }

        return null;
    }

    /**
     * Maps COMMON to null so that callers fall through to the Item Rarity grade instead of showing
     * a common Sol tier.
     */
    @Nullable
    private static ItemRarityTier getPrioritySolTier(ItemStack stack) {
        ItemRarityTier tier = getStoredSolTier(stack);
        if (tier == null || tier == ItemRarityTier.COMMON) {
            return null;
        }

        return tier;
    }

    @Nullable
    private static RarityGrade getFallbackItemRarityGrade(ItemStack stack) {
        if (stack == null || stack.m_41619_()) {
            return null;
        }

        return RarityGradeUtil.getRarityGrade(stack);
    }

    /**
     * Returns the tier's display name first, otherwise the fallback grade id reformatted, such as
     * "very_rare" becoming "Very Rare", and null when neither exists.
     */
    @Nullable
    public static String getDisplayName(ItemStack stack) {
        ItemRarityTier tier = getPrioritySolTier(stack);
        if (tier != null) {
            return tier.getDisplayName();
        }

        RarityGrade grade = getFallbackItemRarityGrade(stack);
        return grade != null ? toDisplayName(grade.getId()) : null;
    }

    public static boolean hasPriorityRarity(ItemStack stack) {
        return getPrioritySolTier(stack) != null || getFallbackItemRarityGrade(stack) != null;
    }

    public static boolean hasSolRarity(ItemStack stack) {
        return getPrioritySolTier(stack) != null;
    }

    /**
     * Unlike hasPriorityRarity, a stored COMMON tier answers false here without consulting the
     * fallback grade. The fallback decides only when no Sol tier is stored at all.
     */
    public static boolean isRareForLootBeams(ItemStack stack) {
        ItemRarityTier tier = getStoredSolTier(stack);
        if (tier != null) {
            return tier != ItemRarityTier.COMMON;
        }

        return getFallbackItemRarityGrade(stack) != null;
    }

    @Nullable
    public static Color getBeamColor(ItemStack stack) {
        ItemRarityTier tier = getPrioritySolTier(stack);
        if (tier == null) {
            RarityGrade grade = getFallbackItemRarityGrade(stack);
            // Color.decode is reached only for a non-empty string, so a grade with a null or empty
            // color gives no beam color instead of throwing.
            if (grade != null && grade.getColor() != null && !grade.getColor().isEmpty()) {
                return Color.decode(grade.getColor());
            }

            return null;
        }

        // Chroma tiers use the color for character 0 of 1. The mask drops any alpha bits, so
        // 0xFF55FFFF becomes 0x55FFFF.
        int rgb = tier.hasChroma() ? tier.getChromaColorForChar(0, 1) : tier.getBaseColor();
        return new Color(rgb & 0xFFFFFF);
    }

    @Nullable
    public static ItemRarityTier getPrioritySolDisplayTier(ItemStack stack) {
        return getPrioritySolTier(stack);
    }

    /**
     * Same RGB as getTierRgb, rendered as a hex string such as "#55FFFF". It is null when there is
     * no non-common tier.
     */
    @Nullable
    public static String getPrioritySolColorHex(ItemStack stack) {
        ItemRarityTier tier = getPrioritySolTier(stack);
        if (tier == null) {
            return null;
        }

        return toColorHex(getTierRgb(tier));
    }

    @Nullable
    public static RarityGrade getPriorityItemRarityGrade(ItemStack stack) {
        ItemRarityTier tier = getPrioritySolTier(stack);
        if (tier == null) {
            return null;
        }

        // Each non-common tier maps to its prebuilt synthetic grade, so callers get the same
        // instance every time. Any tier without a constant yields null.
        return switch (tier) {
            case UNCOMMON -> SOL_UNCOMMON_GRADE;
            case RARE -> SOL_RARE_GRADE;
            case EPIC -> SOL_EPIC_GRADE;
            case LEGENDARY -> SOL_LEGENDARY_GRADE;
            case MYTHICAL -> SOL_MYTHICAL_GRADE;
            case SUPREME -> SOL_SUPREME_GRADE;
            default -> null;
        };
    }

    /**
     * Builds a RarityGrade from the id, the grade number, a texture resource in the item_rarity
     * namespace, the tier's hex color and the shared opacity.
     */
    private static RarityGrade createSyntheticGrade(String id, int grade, String texturePath, ItemRarityTier tier) {
        return new RarityGrade(
                id,
                grade,
                new ResourceLocation(ITEM_RARITY_NAMESPACE, texturePath),
                toColorHex(getTierRgb(tier)),
                ITEM_RARITY_OPACITY
        );
    }

    /**
     * Same color choice as getBeamColor, masked to 24 bits so that toColorHex always gets six hex
     * digits of content.
     */
    private static int getTierRgb(ItemRarityTier tier) {
        return (tier.hasChroma() ? tier.getChromaColorForChar(0, 1) : tier.getBaseColor()) & 0xFFFFFF;
    }

    /**
     * Zero-pads to six uppercase digits, so 0x00FF00 becomes "#00FF00". Locale.ROOT keeps the
     * output independent of the system locale.
     */
    private static String toColorHex(int rgb) {
        return String.format(Locale.ROOT, "#%06X", rgb);
    }

    /**
     * Null or empty ids are returned unchanged rather than formatted.
     */
    private static String toDisplayName(String id) {
        if (id == null || id.isEmpty()) {
            return id;
        }

        // Underscores become spaces and the ends are trimmed, so "epic__tier" becomes "epic
        // tier", which splits on runs of whitespace into "epic" and "tier".
        String normalized = id.replace('_', ' ').trim();
        String[] parts = normalized.split("\\s+");
        StringBuilder builder = new StringBuilder(normalized.length());
        for (int i = 0; i < parts.length; i++) {
            // An id of only underscores trims to "", which splits into one empty part, so the
            // result is an empty string.
            if (parts[i].isEmpty()) {
                continue;
            }

            if (i > 0) {
                builder.append(' ');
            }

            // Each word is lowercased before its first letter is capitalised, so "LEGENDARY"
            // becomes "Legendary".
            String lower = parts[i].toLowerCase(Locale.ROOT);
            builder.append(Character.toUpperCase(lower.charAt(0)));
            if (lower.length() > 1) {
                builder.append(lower.substring(1));
            }
        }

        return builder.toString();
    }
}
