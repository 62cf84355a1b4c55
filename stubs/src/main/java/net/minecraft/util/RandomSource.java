package net.minecraft.util;

import java.util.Random;

/** Stand-in for Minecraft's RandomSource, backed by java.util.Random. */
public interface RandomSource {

    /** create */
    static RandomSource m_216335_(long seed) {
        Random random = new Random(seed);
        return new RandomSource() {
            @Override
            public float m_188501_() {
                return random.nextFloat();
            }

            @Override
            public int m_188503_(int bound) {
                return random.nextInt(bound);
            }
        };
    }

    /** nextFloat */
    float m_188501_();

    /** nextInt */
    int m_188503_(int bound);
}
