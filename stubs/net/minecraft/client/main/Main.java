// Stand-in for the Minecraft client with NeoForge, which cannot be had here. It loads the mod class named in
// its argument as the loader does, posts the events that mods listen to, reloads resources, then ticks and
// draws 20 times a second while it reads the player's input: join, leave, /command, quit.
package net.minecraft.client.main;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.mojang.brigadier.CommandDispatcher;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.LayeredDraw;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.ResourceManagerReloadListener;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RegisterClientCommandsEvent;
import net.neoforged.neoforge.client.event.RegisterClientReloadListenersEvent;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.client.event.ScreenEvent;
import net.neoforged.neoforge.common.NeoForge;

/**
 * Only the mod's own en_us.json is read here, and a missing file throws, while the game merges
 * language files from every pack and namespace.
 */
public final class Main {
    public static final List<LayeredDraw.Layer> LAYERS = new ArrayList<>();
    public static final List<ResourceManagerReloadListener> RELOAD_LISTENERS = new ArrayList<>();
    public static final CommandDispatcher<CommandSourceStack> DISPATCHER = new CommandDispatcher<>();

    private Main() {
    }

    public static void main(String[] args) throws Exception {
        start(args[0]);
        ScheduledExecutorService client = Executors.newSingleThreadScheduledExecutor();
        client.scheduleAtFixedRate(() -> {
            tick();
            // The GUI is drawn once a tick at a fixed 427x240 here, not every frame at the
            // window's scaled size as in the game.
            render(new GuiGraphics(427, 240));
        }, 50, 50, TimeUnit.MILLISECONDS);
        BufferedReader player = new BufferedReader(new InputStreamReader(System.in));
        for (String line = player.readLine(); line != null && !line.trim().equals("quit"); line = player.readLine()) {
            String typed = line.trim();
            client.submit(() -> input(typed)).get();
        }
        client.shutdownNow();
    }

    public static void start(String modClassName) throws Exception {
        Class<?> modClass = Class.forName(modClassName);
        String modId = modClass.getAnnotation(Mod.class).value();
        Minecraft minecraft = Minecraft.getInstance();
        minecraft.screen = new Screen();
        IEventBus modEventBus = BusBuilder.builder().build();
        modClass.getConstructor(IEventBus.class, ModContainer.class).newInstance(modEventBus, new ModContainer(modId));
        modEventBus.post(new RegisterGuiLayersEvent(LAYERS));
        modEventBus.post(new RegisterClientReloadListenersEvent(RELOAD_LISTENERS));
        NeoForge.EVENT_BUS.post(new RegisterClientCommandsEvent(DISPATCHER));

        ResourceManager resources = minecraft.getResourceManager();
        ResourceLocation language = ResourceLocation.fromNamespaceAndPath(modId, "lang/en_us.json");
        try (Reader reader = resources.getResource(language).orElseThrow().openAsReader()) {
            for (Map.Entry<String, JsonElement> entry : JsonParser.parseReader(reader).getAsJsonObject().entrySet()) {
                Component.LANGUAGE.put(entry.getKey(), entry.getValue().getAsString());
            }
        }
        // Listeners run once, at start, while the game calls them again on every resource reload.
        RELOAD_LISTENERS.forEach(listener -> listener.onResourceManagerReload(resources));
    }

    public static void tick() {
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
    }

    public static void render(GuiGraphics graphics) {
        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft.level != null) {
            // Layers always get DeltaTracker.ZERO here, where the game passes its frame timer.
            LAYERS.forEach(layer -> layer.render(graphics, DeltaTracker.ZERO));
        }
        if (minecraft.screen != null) {
            NeoForge.EVENT_BUS.post(new ScreenEvent.Render.Post(minecraft.screen, graphics));
        }
    }

    public static void input(String line) {
        Minecraft minecraft = Minecraft.getInstance();
        if (line.equals("join")) {
            minecraft.level = new Object();
            minecraft.player = new Object();
            minecraft.screen = null;
            NeoForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingIn());
        } else if (line.equals("leave")) {
            NeoForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut());
            minecraft.level = null;
            minecraft.player = null;
            minecraft.screen = new Screen();
        } else if (line.startsWith("/")) {
            try {
                DISPATCHER.execute(line.substring(1), new CommandSourceStack());
            } catch (IllegalArgumentException exception) {
                System.out.println("[chat] " + exception.getMessage());
            }
        } else if (!line.isEmpty()) {
            System.out.println("Type join, leave, /skeletonrun status, /skeletonrun reload or quit");
        }
    }
}
