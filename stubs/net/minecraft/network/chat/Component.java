// Stand-in for Minecraft's chat text: a translation key and its arguments, shown in the loaded language.
package net.minecraft.network.chat;

import java.util.HashMap;
import java.util.Map;

public record Component(String key, Object... args) {
    public static final Map<String, String> LANGUAGE = new HashMap<>();

    public static Component translatable(String key, Object... args) {
        return new Component(key, args);
    }

    @Override
    public String toString() {
        return String.format(LANGUAGE.getOrDefault(key, key), args);
    }
}
