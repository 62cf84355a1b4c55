/*
 * Decides at load time which compatibility mixins to apply, based on whether classes from other
 * mods can be found. Mixin calls shouldApplyMixin for each mixin. That method matches the mixin
 * name by suffix and checks the classes that mixin needs through isClassPresent. Mixins it does
 * not recognise are always applied. The other lifecycle hooks do nothing.
 */
package dev.fenlatia.solslootbeamscompat.mixin;

import java.util.List;
import java.util.Set;

import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.mixin.extensibility.IMixinConfigPlugin;
import org.spongepowered.asm.mixin.extensibility.IMixinInfo;

public final class SolsTooltipOverrideMixinPlugin implements IMixinConfigPlugin {

    /**
     * Shared by several gates through hasSolItemRarity. Every check below except the
     * petite-inventory, border-handler and mob-spawn ones requires it.
     */
    private static final String SOL_ITEM_RARITY_CLASS = "com.itemrarity.rarity.ItemRarityTier";
    private static final String SOL_ITEM_BORDER_HANDLER_CLASS = "com.itemrarity.handler.ItemBorderHandler";
    private static final String ITEM_RARITY_GRADE_UTIL_CLASS =
            "com.scarasol.itemrarity.util.RarityGradeUtil";

    @Override
    public void onLoad(String mixinPackage) {
    }

    @Override
    public String getRefMapperConfig() {
        return null;
    }

    @Override
    public boolean shouldApplyMixin(String targetClassName, String mixinClassName) {
        // Matching uses endsWith on the full mixin class name, so only the simple-name suffix
        // matters, not the package.
        if (mixinClassName.endsWith("PetiteInventoryLootContainerMixin")) {
            return isClassPresent("com.sighs.petiteinventory.Config");
        }
        if (mixinClassName.endsWith("RarityGradeUtilMixin")
                || mixinClassName.endsWith("ItemStackUtilMixin")) {
            return hasSolItemRarity() && isClassPresent(ITEM_RARITY_GRADE_UTIL_CLASS);
        }
        if (mixinClassName.endsWith("LootBeamRendererMixin")) {
            return hasSolItemRarity();
        }
        if (mixinClassName.endsWith("ObscureTooltipRendererMixin")) {
            return hasSolItemRarity()
                    && isClassPresent("dev.obscuria.tooltips.client.TooltipRenderer");
        }
        if (mixinClassName.endsWith("SolItemBorderHandlerMixin")) {
            return isClassPresent(SOL_ITEM_BORDER_HANDLER_CLASS)
                    && isClassPresent("com.sighs.petiteinventory.utils.ClientUtils");
        }
        if (mixinClassName.endsWith("TooltipOverhaulRendererMixin")) {
            return hasSolItemRarity()
                    && isClassPresent("dev.xylonity.tooltipoverhaul.client.render.TooltipRenderer");
        }
        if (mixinClassName.endsWith("EasyMobSpawnControlEntityUtilMixin")
                || mixinClassName.endsWith("EasyMobSpawnControlScreenMixin")) {
            return isClassPresent("io.github.catomon.easymobspawncontrol.EntityUtil");
        }
        // Unlisted mixins have no dependency check and apply unconditionally.
        return true;
    }

    @Override
    public void acceptTargets(Set<String> targetClasses, Set<String> mixinClasses) {
    }

    @Override
    public List<String> getMixins() {
        // Returning null adds no mixins beyond those listed in the config.
        return null;
    }

    @Override
    public void preApply(
            String targetClassName,
            ClassNode node,
            String mixinClassName,
            IMixinInfo info
    ) {
    }

    @Override
    public void postApply(
            String targetClassName,
            ClassNode node,
            String mixinClassName,
            IMixinInfo info
    ) {
    }

    private static boolean hasSolItemRarity() {
        return isClassPresent(SOL_ITEM_RARITY_CLASS);
    }

    private static boolean isClassPresent(String className) {
        try {
            // Passing false loads the class without running its static initializers, so probing
            // does not trigger the other mod's setup code.
            Class.forName(className, false, SolsTooltipOverrideMixinPlugin.class.getClassLoader());
            return true;
        } catch (Throwable ignored) {
            return false;
        }
    }
}
