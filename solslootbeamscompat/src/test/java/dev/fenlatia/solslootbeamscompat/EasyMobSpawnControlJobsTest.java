/*
 * Checks EntityUtil.isLivingEntity and SpawnControlScreen's mob preview, first with no client
 * level and then with one set on the Minecraft instance's f_91073_ field. The entity types come
 * from factory lambdas, one of which throws, and two are registered under spawn_test ids so the
 * screen can find them by string. That field is shared between tests, so unloadLevel clears it
 * after each one.
 */
package dev.fenlatia.solslootbeamscompat;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.github.catomon.easymobspawncontrol.EntityUtil;
import io.github.catomon.easymobspawncontrol.gui.SpawnControlScreen;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** Job 10: Easy Mob Spawn Control's living-entity check and preview, through the woven guards. */
class EasyMobSpawnControlJobsTest {

    private final EntityType<Mob> zombie = new EntityType<>(level -> new Mob(), MobCategory.MONSTER);
    private final EntityType<Entity> boat = new EntityType<>(level -> new Entity(), MobCategory.MISC);
    private final EntityType<Entity> marker = new EntityType<>(level -> new Entity(), MobCategory.AMBIENT);
    /**
     * Its factory throws on every instantiation, yet the tests expect the living check to still
     * answer true and the preview to be flagged unavailable rather than fail.
     */
    private final EntityType<Mob> broken = new EntityType<>(level -> {
        throw new IllegalStateException("no renderer");
    }, MobCategory.CREATURE);

    /**
     * JUnit makes a new instance for each test by default, so these registrations run before every
     * test; boat and marker are never registered.
     */
    EasyMobSpawnControlJobsTest() {
        ForgeRegistries.ENTITY_TYPES.register(new ResourceLocation("spawn_test:zombie"), zombie);
        ForgeRegistries.ENTITY_TYPES.register(new ResourceLocation("spawn_test:broken"), broken);
    }

    @AfterEach
    void unloadLevel() {
        Minecraft.m_91087_().f_91073_ = null;
    }

    @Test
    void livingEntityCheckNeverThrows() {
        // With no level loaded the answer still comes from the types: a Mob factory gives true and
        // a plain Entity factory gives false.
        assertTrue(EntityUtil.isLivingEntity(zombie));
        assertFalse(EntityUtil.isLivingEntity(boat));

        Minecraft.m_91087_().f_91073_ = new Level();
        assertTrue(EntityUtil.isLivingEntity(zombie));
        assertFalse(EntityUtil.isLivingEntity(marker));
        assertTrue(EntityUtil.isLivingEntity(broken));
    }

    @Test
    void previewIsBuiltOrFlaggedUnavailable() {
        SpawnControlScreen screen = new SpawnControlScreen();
        screen.selectMob("spawn_test:zombie");
        assertNull(screen.getPreviewEntity());
        assertTrue(screen.isPreviewNotAvailable());

        Minecraft.m_91087_().f_91073_ = new Level();
        screen.selectMob("spawn_test:zombie");
        assertTrue(((Mob) screen.getPreviewEntity()).m_21525_());
        assertFalse(screen.isPreviewNotAvailable());

        // An unregistered id gives no preview but is not flagged unavailable, which tells a
        // missing mob apart from one whose entity could not be built.
        screen.selectMob("spawn_test:unknown");
        assertNull(screen.getPreviewEntity());
        assertFalse(screen.isPreviewNotAvailable());

        screen.selectMob("spawn_test:broken");
        assertNull(screen.getPreviewEntity());
        assertTrue(screen.isPreviewNotAvailable());
    }
}
