/*
 * Global loot modifier that removes curio-like items from chest loot. doApply classifies the
 * queried table, with the result cached by full id, as ignored, allowed, gated or half-rate battle
 * tower. In gated tables it drops every stack whose item namespace is listed or that carries a tag
 * in the curios namespace. In half-rate tables, relics and morerelics items instead survive a
 * seeded random roll. Per-item namespace results are memoised in static concurrent maps shared by
 * all instances and threads.
 */
package dev.fenlatia.solslootbeamscompat.loot;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.regex.Pattern;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;
import net.minecraftforge.common.loot.IGlobalLootModifier;
import net.minecraftforge.common.loot.LootModifier;
import net.minecraftforge.registries.ForgeRegistries;

public final class CurioChestLootGateModifier extends LootModifier {

    /**
     * The codec carries only the loot conditions read by codecStart, and there are no other
     * fields.
     */
    public static final Codec<CurioChestLootGateModifier> CODEC = RecordCodecBuilder.create(inst -> codecStart(inst)
            .apply(inst, CurioChestLootGateModifier::new));

    /**
     * Items from these registry namespaces are gated even without a curios tag.
     */
    private static final Set<String> ALWAYS_GATED_NAMESPACES = Set.of(
            "artifacts",
            "relics",
            "morerelics",
            "bountifulbaubles",
            "raccompat",
            "ramcompat",
            "iceandfire_curios",
            "wizard_terra_cuiros"
    );
    private static final Set<String> HALF_RATE_BATTLE_TOWER_NAMESPACES = Set.of(
            "relics",
            "morerelics"
    );
    /**
     * Matched against the full "namespace:path" string, for example
     * "minecraft:chests/stronghold_library". These tables keep their loot untouched.
     */
    private static final List<Pattern> ALLOWED_CHEST_TABLES = List.of(
            Pattern.compile("^minecraft:chests/stronghold_corridor$"),
            Pattern.compile("^minecraft:chests/stronghold_crossing$"),
            Pattern.compile("^minecraft:chests/stronghold_library$"),
            Pattern.compile("^minecraft:chests/nether_bridge$"),
            Pattern.compile("^minecraft:chests/bastion_bridge$"),
            Pattern.compile("^minecraft:chests/bastion_hoglin_stable$"),
            Pattern.compile("^minecraft:chests/bastion_other$"),
            Pattern.compile("^minecraft:chests/bastion_treasure$"),
            Pattern.compile("^minecraft:chests/ancient_city$"),
            Pattern.compile("^minecraft:chests/ancient_city_ice_box$"),
            Pattern.compile("^minecraft:chests/end_city_treasure$"),
            Pattern.compile("^dungeoncrawl:chests/.*"),
            Pattern.compile("^cataclysm:chests/.*"),
            Pattern.compile("^idas:chests/.*"),
            Pattern.compile("^integrated_dungeons_and_structures:chests/.*"),
            Pattern.compile("^stalwart_dungeons:chests/.*"),
            Pattern.compile("^apexlostcityloot:chests/.*")
    );
    /**
     * A table path containing any of these markers counts as a chest table, for example
     * "chests/village/x" or "foo/chest/bar".
     */
    private static final List<String> CHEST_PATH_MARKERS = List.of(
            "chests/",
            "/chests/",
            "/chest/"
    );
    /**
     * Checked before the chest-path test, because "ba_bt:blocks/tower_chest" contains none of the
     * chest markers and would otherwise be ignored.
     */
    private static final List<Pattern> HALF_RATE_BATTLE_TOWER_TABLES = List.of(
            Pattern.compile("^fbt:chests/.*"),
            Pattern.compile("^kimohpangs_bs:chests/.*"),
            Pattern.compile("^ba_bt:blocks/.*chest$")
    );
    /**
     * Keyed by the full table id string. A null table id is never cached.
     */
    private static final ConcurrentMap<String, ChestLootMode> TABLE_MODE_CACHE = new ConcurrentHashMap<>();
    private static final ConcurrentMap<Item, Boolean> ALWAYS_GATED_ITEM_CACHE = new ConcurrentHashMap<>();
    private static final ConcurrentMap<Item, Boolean> HALF_RATE_BATTLE_TOWER_ITEM_CACHE = new ConcurrentHashMap<>();

    public CurioChestLootGateModifier(LootItemCondition[] conditions) {
        super(conditions);
    }

    @Override
    public Codec<? extends IGlobalLootModifier> codec() {
        return CODEC;
    }

    @Override
    protected ObjectArrayList<ItemStack> doApply(ObjectArrayList<ItemStack> generatedLoot, LootContext context) {
        ResourceLocation tableId = context.getQueriedLootTableId();
        ChestLootMode mode = classifyTable(tableId);
        if (mode == ChestLootMode.IGNORE || mode == ChestLootMode.ALLOWED) {
            return generatedLoot;
        }

        // The random source exists only in half-rate mode. It is seeded from the context's
        // identity hash in the high bits, XORed with the table id hash and the loot size, so three
        // stacks contribute an XOR of 3.
        boolean halfRateBattleTower = mode == ChestLootMode.HALF_RATE_BATTLE_TOWER;
        RandomSource random = halfRateBattleTower
                ? RandomSource.m_216335_(
                ((long) System.identityHashCode(context) << 32)
                        ^ tableId.hashCode()
                        ^ generatedLoot.size()
        )
                : null;

        ObjectArrayList<ItemStack> filtered = null;
        for (int i = 0; i < generatedLoot.size(); i++) {
            ItemStack stack = generatedLoot.get(i);
            // In half-rate mode, a gated relics or morerelics stack is kept when m_188501_ returns
            // below 0.5f. Other gated stacks are always dropped.
            boolean keep = !isGatedRareLoot(stack);
            if (!keep && halfRateBattleTower && isHalfRateBattleTowerRelic(stack) && random != null) {
                keep = random.m_188501_() < 0.5f;
            }

            // Kept stacks are copied only after the first removal has created the filtered list.
            if (keep) {
                if (filtered != null) {
                    filtered.add(stack);
                }
                continue;
            }

            // On the first removal, every earlier stack is copied across. For [A, B gated, C] the
            // list is created at B holding A, then C is appended, giving [A, C].
            if (filtered == null) {
                filtered = new ObjectArrayList<>(generatedLoot.size() - 1);
                for (int preservedIndex = 0; preservedIndex < i; preservedIndex++) {
                    filtered.add(generatedLoot.get(preservedIndex));
                }
            }
        }

        // When nothing is removed, the original list is returned without any allocation.
        return filtered == null ? generatedLoot : filtered;
    }

    private static ChestLootMode classifyTable(ResourceLocation tableId) {
        if (tableId == null) {
            return ChestLootMode.IGNORE;
        }

        String fullId = tableId.toString();
        ChestLootMode cachedMode = TABLE_MODE_CACHE.get(fullId);
        if (cachedMode != null) {
            return cachedMode;
        }

        ChestLootMode mode;
        if (matches(fullId, HALF_RATE_BATTLE_TOWER_TABLES)) {
            mode = ChestLootMode.HALF_RATE_BATTLE_TOWER;
        } else if (!isChestTablePath(tableId.m_135815_())) {
            mode = ChestLootMode.IGNORE;
        } else if (matches(fullId, ALLOWED_CHEST_TABLES)) {
            mode = ChestLootMode.ALLOWED;
        } else {
            mode = ChestLootMode.GATED;
        }

        // putIfAbsent lets concurrent classifications of the same id agree on whichever result was
        // stored first.
        ChestLootMode previousMode = TABLE_MODE_CACHE.putIfAbsent(fullId, mode);
        return previousMode == null ? mode : previousMode;
    }

    /**
     * The argument is the m_135815_ part of the table id, so the namespace is ignored here.
     */
    private static boolean isChestTablePath(String path) {
        for (String marker : CHEST_PATH_MARKERS) {
            if (path.startsWith(marker) || path.contains(marker)) {
                return true;
            }
        }

        return false;
    }

    private static boolean matches(String value, List<Pattern> patterns) {
        for (Pattern pattern : patterns) {
            if (pattern.matcher(value).matches()) {
                return true;
            }
        }

        return false;
    }

    /**
     * Stacks whose m_41619_ is true are never gated. The namespace check is cached per Item, while
     * the tag check runs on every stack.
     */
    private static boolean isGatedRareLoot(ItemStack stack) {
        if (stack.m_41619_()) {
            return false;
        }

        if (ALWAYS_GATED_ITEM_CACHE.computeIfAbsent(stack.m_41720_(), CurioChestLootGateModifier::isAlwaysGatedItem)) {
            return true;
        }

        return hasCuriosTag(stack);
    }

    private static boolean isHalfRateBattleTowerRelic(ItemStack stack) {
        return HALF_RATE_BATTLE_TOWER_ITEM_CACHE.computeIfAbsent(
                stack.m_41720_(),
                CurioChestLootGateModifier::isHalfRateBattleTowerItem
        );
    }

    /**
     * Items missing from the Forge item registry have no key and are never gated by namespace.
     */
    private static boolean isAlwaysGatedItem(Item item) {
        ResourceLocation itemId = ForgeRegistries.ITEMS.getKey(item);
        return itemId != null && ALWAYS_GATED_NAMESPACES.contains(itemId.m_135827_());
    }

    private static boolean isHalfRateBattleTowerItem(Item item) {
        ResourceLocation itemId = ForgeRegistries.ITEMS.getKey(item);
        return itemId != null && HALF_RATE_BATTLE_TOWER_NAMESPACES.contains(itemId.m_135827_());
    }

    private static boolean hasCuriosTag(ItemStack stack) {
        // True when any of the stack's tags has "curios" as the m_135827_ of its f_203868_.
        return stack.m_204131_().anyMatch(tag -> "curios".equals(tag.f_203868_().m_135827_()));
    }

    /**
     * IGNORE and ALLOWED leave loot unchanged, GATED removes every gated stack, and
     * HALF_RATE_BATTLE_TOWER gives relic namespaces a random chance to stay.
     */
    private enum ChestLootMode {
        IGNORE,
        ALLOWED,
        GATED,
        HALF_RATE_BATTLE_TOWER
    }
}
