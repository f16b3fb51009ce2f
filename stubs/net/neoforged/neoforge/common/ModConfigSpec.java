// Stand-in for NeoForge's config spec: each value keeps its default and range, and a loaded value that is
// missing, of the wrong type or out of range falls back to the default.
package net.neoforged.neoforge.common;

import com.electronwill.nightconfig.core.UnmodifiableConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.DoubleSupplier;
import java.util.function.Function;
import java.util.function.IntSupplier;

public final class ModConfigSpec {
    private final List<ConfigValue<?>> values;

    private ModConfigSpec(List<ConfigValue<?>> values) {
        this.values = values;
    }

    /**
     * Bad or missing values fall back only in memory here, while NeoForge also corrects the file
     * and saves it.
     */
    public void acceptConfig(UnmodifiableConfig config) {
        for (ConfigValue<?> value : values) {
            value.load(config.get(value.path));
        }
    }

    public static final class Builder {
        private final List<ConfigValue<?>> values = new ArrayList<>();

        /**
         * The comment is dropped here; NeoForge writes it above the next value in the file.
         */
        public Builder comment(String comment) {
            return this;
        }

        /**
         * The key is dropped here; NeoForge uses it to name the next value on its config screen.
         */
        public Builder translation(String key) {
            return this;
        }

        public BooleanValue define(String path, boolean defaultValue) {
            return add(new BooleanValue(path, defaultValue, raw -> raw instanceof Boolean value ? value : null));
        }

        public IntValue defineInRange(String path, int defaultValue, int min, int max) {
            return add(new IntValue(path, defaultValue,
                    raw -> raw instanceof Integer value && value >= min && value <= max ? value : null));
        }

        public DoubleValue defineInRange(String path, double defaultValue, double min, double max) {
            return add(new DoubleValue(path, defaultValue, raw -> raw instanceof Number number
                    && number.doubleValue() >= min && number.doubleValue() <= max ? number.doubleValue() : null));
        }

        private <V extends ConfigValue<?>> V add(V value) {
            values.add(value);
            return value;
        }

        public ModConfigSpec build() {
            return new ModConfigSpec(List.copyOf(values));
        }
    }

    public static class ConfigValue<T> {
        private final String path;
        private final T defaultValue;
        private final Function<Object, T> parser;
        T value;

        ConfigValue(String path, T defaultValue, Function<Object, T> parser) {
            this.path = path;
            this.defaultValue = defaultValue;
            this.parser = parser;
            this.value = defaultValue;
        }

        void load(Object raw) {
            T parsed = raw == null ? null : parser.apply(raw);
            value = parsed == null ? defaultValue : parsed;
        }
    }

    public static final class BooleanValue extends ConfigValue<Boolean> implements BooleanSupplier {
        BooleanValue(String path, Boolean defaultValue, Function<Object, Boolean> parser) {
            super(path, defaultValue, parser);
        }

        @Override
        public boolean getAsBoolean() {
            return value;
        }
    }

    public static final class IntValue extends ConfigValue<Integer> implements IntSupplier {
        IntValue(String path, Integer defaultValue, Function<Object, Integer> parser) {
            super(path, defaultValue, parser);
        }

        @Override
        public int getAsInt() {
            return value;
        }
    }

    public static final class DoubleValue extends ConfigValue<Double> implements DoubleSupplier {
        DoubleValue(String path, Double defaultValue, Function<Object, Double> parser) {
            super(path, defaultValue, parser);
        }

        @Override
        public double getAsDouble() {
            return value;
        }
    }
}
