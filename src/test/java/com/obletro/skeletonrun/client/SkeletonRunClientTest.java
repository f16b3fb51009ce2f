/*
 * Runs the mod inside a scripted client and checks its behavior through lines printed to
 * System.out, tagged [sound], [toast], [draw] and [chat]. The client starts once with a written
 * config. Before each test the config is rewritten, the player leaves any world, the window is
 * focused and capture restarts. Tests drive the client with Main inputs, ticks and renders, or
 * tick their own SkeletonRunController with explicit nanosecond timestamps, then drain the
 * captured lines with output().
 */
package com.obletro.skeletonrun.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.obletro.skeletonrun.SkeletonRunMod;
import com.obletro.skeletonrun.config.SkeletonRunConfig;
import com.obletro.skeletonrun.registry.ModSounds;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Optional;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.main.Main;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.client.event.ScreenEvent;
import net.neoforged.neoforge.common.NeoForge;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

/** Runs the mod as the stand-in client loads it; the game directory is the build's target folder. */
class SkeletonRunClientTest {
    /**
     * With these settings the tests expect a roll to start playback whenever the other conditions
     * allow it, and volume 0.5 reappears in the printed sound instance.
     */
    private static final String CONFIG = "chanceDenominator = 1\nrollIntervalSeconds = 0.1\nvolume = 0.5\n";
    private static final long SECOND = 1_000_000_000L;
    private static final Minecraft MINECRAFT = Minecraft.getInstance();
    /**
     * A 300x169 frame centered in the 300x300 test canvas starts at y = (300 - 169) / 2 = 65 after
     * integer division; the pattern accepts any frame numbered 000 to 099.
     */
    private static final String FRAME_AT_0_65 =
            "\\[draw] skeletonrun:textures/gui/skeleton/skeleton_run_0\\d\\d\\.png at 0,65 size 300x169";
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();

    @BeforeAll
    static void startClient() throws Exception {
        configure(CONFIG);
        Main.start(SkeletonRunMod.class.getName());
    }

    /**
     * Capture is switched on last, so whatever leaving the world prints does not land in this
     * test's buffer.
     */
    @BeforeEach
    void leaveWorldAndCaptureOutput() throws IOException {
        configure(CONFIG);
        Main.input("leave");
        MINECRAFT.setWindowActive(true);
        System.setOut(new PrintStream(out, true));
    }

    /**
     * Registering the spec again after each write is what lets the next reads of SkeletonRunConfig
     * see the new file, as the config test checks.
     */
    private static void configure(String toml) throws IOException {
        Files.createDirectories(Path.of("config"));
        Files.writeString(Path.of("config", "skeletonrun-client.toml"), toml);
        new ModContainer(SkeletonRunMod.MOD_ID).registerConfig(ModConfig.Type.CLIENT, SkeletonRunConfig.SPEC);
    }

    /**
     * Clears the buffer after reading, so each call returns only the lines printed since the
     * previous call.
     */
    private List<String> output() {
        List<String> lines = out.toString().lines().toList();
        out.reset();
        return lines;
    }

    /**
     * Two ticks one second apart, far past the 0.1 s roll interval, give a fresh controller its
     * chance to roll with the given resources.
     */
    private static SkeletonRunController rolled(ResourceManager resources) {
        SkeletonRunController controller = new SkeletonRunController();
        controller.reloadResources(resources);
        controller.tick(MINECRAFT, SECOND);
        controller.tick(MINECRAFT, 2 * SECOND);
        return controller;
    }

    /**
     * Sleeping 150 ms lets the client's real clock pass the 0.1 s roll interval between the two
     * ticks; the first captured line must then be the sound starting.
     */
    private void startPlaybackThroughClient() throws InterruptedException {
        Main.input("join");
        Main.tick();
        Thread.sleep(150);
        Main.tick();
        assertTrue(output().get(0).startsWith("[sound] started"));
    }

    @Test
    void startRegistersSoundConfigAndListeners() {
        assertEquals(ResourceLocation.fromNamespaceAndPath("skeletonrun", "skeleton_run"),
                ModSounds.SKELETON_RUN.get().location());
        assertEquals(1, SkeletonRunConfig.CHANCE_DENOMINATOR.getAsInt());
        assertEquals(1, Main.LAYERS.size());
        assertEquals(1, Main.RELOAD_LISTENERS.size());
    }

    /**
     * The lookup matches on path alone and reports the hidden resource as absent; the empty string
     * hides nothing, so the detail reads Ready. Hiding one frame or the OGG clears the readiness
     * flag and the matching asset flag and names the missing resource in the detail.
     */
    @ParameterizedTest
    @CsvSource(delimiter = '|', value = {
            "'' | Ready",
            "textures/gui/skeleton/skeleton_run_007.png | missing visual frame skeletonrun:textures/gui/skeleton/skeleton_run_007.png",
            "sounds/skeleton_run.ogg | missing sound definition or OGG resource"
    })
    void reloadChecksEveryShippedResourceBeforePlayback(String hidden, String detail) {
        Main.input("join");
        ResourceManager shipped = MINECRAFT.getResourceManager();
        SkeletonRunController controller = rolled(
                location -> location.path().equals(hidden) ? Optional.empty() : shipped.getResource(location));
        assertEquals(new SkeletonRunController.StatusSnapshot(true, 1, 0.1, hidden.isEmpty(), 10.0, 20, 2, 21,
                true, !hidden.startsWith("textures"), !hidden.startsWith("sounds"), false, detail), controller.status());
    }

    @Test
    void playbackPlaysSoundAnimationAndDelayedToastOnlyWhenAudioIsFree() {
        Main.input("join");
        SkeletonRunController controller = new SkeletonRunController();
        controller.reloadResources(MINECRAFT.getResourceManager());
        controller.tick(MINECRAFT, SECOND);
        controller.tick(MINECRAFT, SECOND + SECOND / 10);
        String sound = "[sound] started SimpleSoundInstance[sound=SoundEvent[location=skeletonrun:skeleton_run], "
                + "pitch=1.0, volume=0.5]";
        assertEquals(List.of(sound), output());
        // Timeline: playback starts at 1.1 s on frame 0, and frame 19 at 3 s follows from (3.0 -
        // 1.1) s x 10 frames per second. Nothing prints at 3.2 s; by 4.1 s the toast appears and
        // then a second sound starts.
        assertEquals(0, controller.currentFrameIndex(SECOND + SECOND / 10));
        assertEquals(19, controller.currentFrameIndex(3 * SECOND));
        controller.tick(MINECRAFT, 3 * SECOND + SECOND / 5);
        assertEquals(List.of(), output());
        controller.tick(MINECRAFT, 4 * SECOND + SECOND / 10);
        assertEquals(List.of("[toast] TASK Skeleton Run: A skeleton ran across your screen "
                + "(icon minecraft:skeleton_skull)", sound), output());
    }

    @Test
    void rollsOnlyWhenEnabledInAWorldOrMenusAndFocused() throws IOException {
        ResourceManager shipped = MINECRAFT.getResourceManager();
        // Each step changes one condition: outside a world nothing rolls, playInMenus allows it,
        // enabled = false blocks it inside a world, an unfocused window blocks it, and
        // pauseWhenWindowUnfocused = false lets it roll while unfocused.
        assertFalse(rolled(shipped).status().animationActive());
        configure(CONFIG + "playInMenus = true\n");
        assertTrue(rolled(shipped).status().animationActive());
        Main.input("join");
        configure(CONFIG + "enabled = false\n");
        assertFalse(rolled(shipped).status().animationActive());
        configure(CONFIG);
        MINECRAFT.setWindowActive(false);
        assertFalse(rolled(shipped).status().animationActive());
        configure(CONFIG + "pauseWhenWindowUnfocused = false\n");
        assertTrue(rolled(shipped).status().animationActive());
    }

    @Test
    void overlayDrawsFittedFrameAsLayerOrOverTheOpenScreenOnly() throws InterruptedException {
        startPlaybackThroughClient();
        GuiGraphics graphics = new GuiGraphics(300, 300);
        Main.render(graphics);
        MINECRAFT.screen = new Screen();
        Main.render(graphics);
        NeoForge.EVENT_BUS.post(new ScreenEvent.Render.Post(new Screen(), graphics));
        List<String> drawn = output();
        // Three chances to draw give exactly two lines, so one path draws nothing, and each line
        // must be a frame fitted at 0,65.
        assertEquals(2, drawn.size());
        assertTrue(drawn.stream().allMatch(line -> line.matches(FRAME_AT_0_65)), drawn.toString());
    }

    @Test
    void statusAndReloadCommandsAnswerInChat() {
        Main.input("/skeletonrun status");
        List<String> status = output();
        // Status answers with twelve chat lines, and the source-frame range 2..21 matches the
        // range in the reload snapshot.
        assertEquals(12, status.size());
        assertEquals("[chat] Enabled: true", status.get(0));
        assertEquals("[chat] Source frames: 2..21", status.get(6));
        assertEquals("[chat] Asset detail: Ready", status.get(11));
        Main.input("/skeletonrun reload");
        assertEquals(List.of("[chat] Skeleton Run resources reloaded"), output());
    }

    @Test
    void configFileIsReadAndOutOfRangeValuesFallBack() throws IOException {
        // A zero denominator falls back to 10000 and a non-numeric volume to 1.0, while the
        // in-range interval 2.5 is kept.
        configure("chanceDenominator = 0\nrollIntervalSeconds = 2.5\nvolume = \"loud\"\n");
        assertEquals(10_000, SkeletonRunConfig.CHANCE_DENOMINATOR.getAsInt());
        assertEquals(2.5, SkeletonRunConfig.ROLL_INTERVAL_SECONDS.getAsDouble());
        assertEquals(1.0, SkeletonRunConfig.VOLUME.getAsDouble());
    }

    @Test
    void joiningStopsAnimationAndLeavingAlsoStopsSound() throws InterruptedException {
        startPlaybackThroughClient();
        Main.input("leave");
        assertTrue(output().get(0).startsWith("[sound] stopped"));
        startPlaybackThroughClient();
        // Joining again during playback must stop the animation but not the sound: the render
        // draws nothing and no stopped line prints.
        Main.input("join");
        Main.render(new GuiGraphics(300, 300));
        assertEquals(List.of(), output());
    }
}
