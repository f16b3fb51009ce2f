// Stand-in for the Minecraft client's state: the open screen, world and player, window focus, toasts, sound,
// and a resource manager that serves assets/<namespace>/<path> from the class path.
package net.minecraft.client;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Optional;

import net.minecraft.client.gui.components.toasts.ToastComponent;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();

    public Screen screen;
    public Object level;
    public Object player;
    private boolean windowActive = true;
    private final ToastComponent toasts = new ToastComponent();
    private final SoundManager soundManager = new SoundManager();
    /**
     * Served straight from the class path, not from the game's loaded resource packs.
     */
    private final ResourceManager resourceManager = location -> Optional.ofNullable(
            Minecraft.class.getClassLoader().getResource("assets/" + location.namespace() + "/" + location.path()))
            .<Resource>map(url -> () -> new BufferedReader(new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)));

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    public boolean isWindowActive() {
        return windowActive;
    }

    public void setWindowActive(boolean windowActive) {
        this.windowActive = windowActive;
    }

    public ToastComponent getToasts() {
        return toasts;
    }

    public SoundManager getSoundManager() {
        return soundManager;
    }

    public ResourceManager getResourceManager() {
        return resourceManager;
    }
}
