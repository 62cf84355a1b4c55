package net.minecraftforge.common;

import java.util.function.Supplier;

/** Stand-in for Forge's ForgeConfigSpec: config values that hold their default until set. */
public class ForgeConfigSpec {

    public static class ConfigValue<T> implements Supplier<T> {

        /**
         * Held only in this field; Forge's values come from the loaded config file.
         */
        private T value;

        public ConfigValue(T defaultValue) {
            this.value = defaultValue;
        }

        @Override
        public T get() {
            return value;
        }

        public void set(T value) {
            this.value = value;
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {

        public BooleanValue(boolean defaultValue) {
            super(defaultValue);
        }
    }
}
