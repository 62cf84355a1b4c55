/*
 * Declares the deferred register for global loot modifier serializers under the mod id and adds
 * CurioChestLootGateModifier's codec to it. Nothing is registered until REGISTRY is attached to
 * the mod event bus, which the mod constructor does.
 */
package dev.fenlatia.solslootbeamscompat.loot;

import com.mojang.serialization.Codec;

import dev.fenlatia.solslootbeamscompat.SolsLootBeamsCompatMod;

import net.minecraftforge.common.loot.IGlobalLootModifier;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModLootModifiers {

    public static final DeferredRegister<Codec<? extends IGlobalLootModifier>> REGISTRY = DeferredRegister.create(
            ForgeRegistries.Keys.GLOBAL_LOOT_MODIFIER_SERIALIZERS,
            SolsLootBeamsCompatMod.MOD_ID
    );

    /**
     * Loot modifier JSON selects this codec as "solslootbeamscompat:curio_chest_gate".
     */
    public static final RegistryObject<Codec<? extends IGlobalLootModifier>> CURIO_CHEST_GATE =
            REGISTRY.register("curio_chest_gate", () -> CurioChestLootGateModifier.CODEC);

    private ModLootModifiers() {
    }
}
