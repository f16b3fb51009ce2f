// Stand-in for FML's mod container: reads a registered config from config/<modid>-<type>.toml in the game directory.
package net.neoforged.fml;

import com.electronwill.nightconfig.core.file.FileNotFoundAction;
import com.electronwill.nightconfig.toml.TomlParser;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Locale;

import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.ModConfigSpec;

public class ModContainer {
    private final String modId;

    public ModContainer(String modId) {
        this.modId = modId;
    }

    public void registerConfig(ModConfig.Type type, ModConfigSpec spec) {
        Path file = Path.of("config", modId + "-" + type.name().toLowerCase(Locale.ROOT) + ".toml");
        // A missing file keeps the defaults; FML writes a default file there.
        if (Files.exists(file)) {
            spec.acceptConfig(new TomlParser().parse(file, FileNotFoundAction.THROW_ERROR));
        }
    }
}
