/*
 * Wires one shared controller and its renderer into NeoForge events. The mod bus gets the GUI
 * layer and the resource reload listener, and the game bus gets the tick, screen-render,
 * client-command, login and logout listeners. Each client tick advances the controller with
 * System.nanoTime, and the renderer draws from that same controller. Drawing happens from the HUD
 * layer when no screen is open, or after the current screen renders when one is.
 */
package com.obletro.skeletonrun.client;

import com.obletro.skeletonrun.SkeletonRunMod;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManagerReloadListener;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RegisterClientCommandsEvent;
import net.neoforged.neoforge.client.event.RegisterClientReloadListenersEvent;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.client.event.ScreenEvent;
import net.neoforged.neoforge.common.NeoForge;

/**
 * Registers every physical-client listener for Skeleton Run.
 */
public final class SkeletonRunClient {
    private static final ResourceLocation GUI_LAYER =
            ResourceLocation.fromNamespaceAndPath(SkeletonRunMod.MOD_ID, "skeleton_run");
    /**
     * This is the single controller instance shared by the renderer, tick, reload, command and
     * login/logout handlers.
     */
    private static final SkeletonRunController CONTROLLER = new SkeletonRunController();
    private static final SkeletonRunRenderer RENDERER = new SkeletonRunRenderer(CONTROLLER);
    /**
     * Guarded by the synchronized initialize, so repeated calls return early instead of adding
     * every listener a second time.
     */
    private static boolean initialized;

    private SkeletonRunClient() {
    }

    public static synchronized void initialize(IEventBus modEventBus) {
        if (initialized) {
            return;
        }
        initialized = true;
        modEventBus.addListener(SkeletonRunClient::registerGuiLayer);
        modEventBus.addListener(SkeletonRunClient::registerReloadListener);
        NeoForge.EVENT_BUS.addListener(SkeletonRunClient::onClientTick);
        NeoForge.EVENT_BUS.addListener(SkeletonRunClient::onScreenRender);
        NeoForge.EVENT_BUS.addListener(SkeletonRunClient::onRegisterClientCommands);
        NeoForge.EVENT_BUS.addListener(SkeletonRunClient::onLogin);
        NeoForge.EVENT_BUS.addListener(SkeletonRunClient::onLogout);
    }

    private static void registerGuiLayer(RegisterGuiLayersEvent event) {
        // registerAboveAll puts the overlay over every other HUD layer. The null-screen check
        // leaves open screens to onScreenRender, so the overlay is not drawn by both paths.
        event.registerAboveAll(GUI_LAYER, (graphics, deltaTracker) -> {
            if (Minecraft.getInstance().screen == null) {
                RENDERER.render(graphics);
            }
        });
    }

    private static void registerReloadListener(RegisterClientReloadListenersEvent event) {
        // The cast makes the method reference a ResourceManagerReloadListener, so the controller
        // reloads its resources whenever client resources reload.
        event.registerReloadListener((ResourceManagerReloadListener) CONTROLLER::reloadResources);
    }

    private static void onClientTick(ClientTickEvent.Post event) {
        CONTROLLER.tick(Minecraft.getInstance(), System.nanoTime());
    }

    private static void onScreenRender(ScreenEvent.Render.Post event) {
        // Only the screen currently shown draws the overlay after it renders.
        if (Minecraft.getInstance().screen == event.getScreen()) {
            RENDERER.render(event.getGuiGraphics());
        }
    }

    private static void onRegisterClientCommands(RegisterClientCommandsEvent event) {
        SkeletonRunCommands.register(event.getDispatcher(), CONTROLLER);
    }

    private static void onLogin(ClientPlayerNetworkEvent.LoggingIn event) {
        // Login and logout both reset the controller's world state and differ only in the flag
        // passed: false here and true on logout.
        CONTROLLER.resetWorldState(false);
    }

    private static void onLogout(ClientPlayerNetworkEvent.LoggingOut event) {
        CONTROLLER.resetWorldState(true);
    }
}
