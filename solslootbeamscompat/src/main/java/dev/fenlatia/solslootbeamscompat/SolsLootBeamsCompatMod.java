/*
 * Forge mod entry point: the constructor attaches ModLootModifiers' deferred register to the mod
 * event bus so that the curio chest gate codec gets registered. MOD_ID doubles as the registry
 * namespace.
 */
package dev.fenlatia.solslootbeamscompat;

import dev.fenlatia.solslootbeamscompat.loot.ModLootModifiers;

import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

@Mod(SolsLootBeamsCompatMod.MOD_ID)
public final class SolsLootBeamsCompatMod {

    public static final String MOD_ID = "solslootbeamscompat";
    public static final Logger LOGGER = LogManager.getLogger();

    public SolsLootBeamsCompatMod() {
        ModLootModifiers.REGISTRY.register(FMLJavaModLoadingContext.get().getModEventBus());
    }
}
