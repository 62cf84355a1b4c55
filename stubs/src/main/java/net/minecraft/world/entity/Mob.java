package net.minecraft.world.entity;

/** Stand-in for Minecraft's Mob, with its no-AI flag. */
public class Mob extends LivingEntity {

    private boolean noAi;

    /** setNoAi */
    public void m_21557_(boolean noAi) {
        this.noAi = noAi;
    }

    /** isNoAi */
    public boolean m_21525_() {
        return noAi;
    }
}
