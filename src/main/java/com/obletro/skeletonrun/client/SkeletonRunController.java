/*
 * Drives a client-side random event. Each tick it rolls a chance once per configured interval. On
 * a win it plays a UI sound, starts a timed frame animation and queues a toast to show three
 * seconds later. reloadResources loads the metadata and checks that every frame, sounds.json and
 * the OGG exist; until that succeeds, automatic playback stays off and one warning is logged.
 * Renderers poll currentFrameIndex and frameLocation with the same clock that tick receives. Every
 * public method is synchronized on the instance, so reload, tick and render calls share all fields
 * under one lock.
 */
package com.obletro.skeletonrun.client;

import com.obletro.skeletonrun.SkeletonRunMod;
import com.obletro.skeletonrun.config.SkeletonRunConfig;
import com.obletro.skeletonrun.registry.ModSounds;

import java.io.IOException;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.util.RandomSource;

public final class SkeletonRunController {
    /**
     * Three seconds between playback start and its toast.
     */
    private static final long ACHIEVEMENT_TOAST_DELAY_NANOS = 3_000_000_000L;
    private static final ResourceLocation SOUND_FILE =
            ResourceLocation.fromNamespaceAndPath(SkeletonRunMod.MOD_ID, "sounds/skeleton_run.ogg");
    private static final ResourceLocation SOUNDS_JSON =
            ResourceLocation.fromNamespaceAndPath(SkeletonRunMod.MOD_ID, "sounds.json");

    private final RandomSource random = RandomSource.create();
    /**
     * Due times of queued toasts in insertion order; only the head is checked each tick.
     */
    private final ArrayDeque<Long> pendingToastDueNanos = new ArrayDeque<>();

    private SkeletonAnimationMetadata metadata;
    private List<ResourceLocation> frameLocations = List.of();
    private boolean metadataLoaded;
    private boolean visualResourcesAvailable;
    private boolean soundResourceAvailable;
    private boolean visualActive;
    private long visualStartNanos;
    /**
     * Zero means no roll is scheduled; tick then schedules one a full interval ahead instead of
     * rolling.
     */
    private long nextRollNanos;
    /**
     * Zero means no sound is blocking a new playback.
     */
    private long audioBusyUntilNanos;
    private SoundInstance activeSound;
    private boolean warningIssued;
    private String assetStatus = "Resources have not been loaded yet";
    /**
     * Config values seen on the previous tick, so a change to enabled or interval restarts the
     * countdown.
     */
    private boolean configSnapshotInitialized;
    private boolean lastEnabled;
    private double lastIntervalSeconds;

    public synchronized void reloadResources(ResourceManager resources) {
        // Playback is stopped before metadata and frames are replaced, so a running animation
        // never indexes into the new frame list.
        stopPlayback(true);
        metadata = null;
        frameLocations = List.of();
        metadataLoaded = false;
        visualResourcesAvailable = false;
        soundResourceAvailable = false;
        warningIssued = false;

        List<String> problems = new ArrayList<>();
        try {
            SkeletonAnimationMetadata loaded = SkeletonAnimationMetadata.load(resources);
            metadata = loaded;
            metadataLoaded = true;

            List<ResourceLocation> locations = new ArrayList<>(loaded.visualFrameCount());
            for (int index = 0; index < loaded.visualFrameCount(); index++) {
                ResourceLocation location = loaded.frameLocation(index);
                locations.add(location);
                // The scan stops at the first missing frame, so only one missing frame is
                // reported.
                if (resources.getResource(location).isEmpty()) {
                    problems.add("missing visual frame " + location);
                    break;
                }
            }
            frameLocations = List.copyOf(locations);
            visualResourcesAvailable = problems.isEmpty()
                    && frameLocations.size() == loaded.visualFrameCount();

            soundResourceAvailable = resources.getResource(SOUNDS_JSON).isPresent()
                    && resources.getResource(SOUND_FILE).isPresent();
            if (!soundResourceAvailable) {
                problems.add("missing sound definition or OGG resource");
            }
        } catch (IOException | RuntimeException exception) {
            // Some exceptions have no message, so the class name is recorded instead.
            problems.add(exception.getMessage() == null ? exception.getClass().getSimpleName() : exception.getMessage());
        }

        // Forces the next eligible tick to schedule from its own time rather than roll at once.
        nextRollNanos = 0L;
        if (problems.isEmpty()) {
            assetStatus = "Ready";
            SkeletonRunMod.LOGGER.info(
                    "Loaded Skeleton Run metadata: {} FPS, {} visual frames, source frames {}..{}, audio {} ms",
                    metadata.fps(),
                    metadata.visualFrameCount(),
                    metadata.firstRetainedSourceFrame(),
                    metadata.lastRetainedSourceFrame(),
                    metadata.completeAudioDurationMs()
            );
            SkeletonRunMod.LOGGER.info("Skeleton Run resource reload completed successfully");
        } else {
            assetStatus = String.join("; ", problems);
            // warningIssued was cleared above, so each failed reload logs exactly one warning.
            warnMissingResources();
        }
    }

    /**
     * Expired visuals and audio are cleared and due toasts shown before any new roll, so a
     * finished sound can free the slot on this same tick.
     */
    public synchronized void tick(Minecraft minecraft, long nowNanos) {
        updateVisualState(nowNanos);
        showDueAchievementToasts(minecraft, nowNanos);

        boolean enabled = SkeletonRunConfig.ENABLED.getAsBoolean();
        double intervalSeconds = SkeletonRunConfig.ROLL_INTERVAL_SECONDS.getAsDouble();
        // For example, changing the interval from 60 to 30 seconds sets the next roll 30 seconds
        // after this tick.
        if (!configSnapshotInitialized
                || enabled != lastEnabled
                || Double.compare(intervalSeconds, lastIntervalSeconds) != 0) {
            configSnapshotInitialized = true;
            lastEnabled = enabled;
            lastIntervalSeconds = intervalSeconds;
            scheduleFrom(nowNanos, intervalSeconds);
        }

        boolean hasWorld = minecraft.level != null && minecraft.player != null;
        boolean eligibleContext = hasWorld || SkeletonRunConfig.PLAY_IN_MENUS.getAsBoolean();
        boolean focused = !SkeletonRunConfig.PAUSE_WHEN_WINDOW_UNFOCUSED.getAsBoolean()
                || minecraft.isWindowActive();

        // While ineligible, the roll time keeps moving forward, so a roll needs a full
        // uninterrupted interval of eligibility.
        if (!enabled || !eligibleContext || !focused || !automaticAssetsAvailable()) {
            if (!automaticAssetsAvailable()) {
                warnMissingResources();
            }
            scheduleFrom(nowNanos, intervalSeconds);
            return;
        }

        if (nextRollNanos == 0L) {
            scheduleFrom(nowNanos, intervalSeconds);
            return;
        }
        if (nowNanos < nextRollNanos) {
            return;
        }

        // Rescheduling before rolling makes a miss, a blocked win and a success all wait a full
        // interval.
        scheduleFrom(nowNanos, intervalSeconds);
        int denominator = SkeletonRunConfig.CHANCE_DENOMINATOR.getAsInt();
        // nextInt gives 0 to denominator minus 1 and needs a positive bound; a denominator of 100
        // gives a 1% chance.
        int roll = random.nextInt(denominator);
        if (SkeletonRunConfig.DEBUG_LOGGING.getAsBoolean()) {
            SkeletonRunMod.LOGGER.debug("Skeleton Run roll: {} of {} (success when 0)", roll, denominator);
        }
        if (roll == 0 && !visualActive && nowNanos >= audioBusyUntilNanos
                && startAutomaticPlayback(nowNanos)) {
            SkeletonRunMod.LOGGER.debug("Skeleton Run automatic playback started");
        }
    }

    /**
     * Passing false leaves the sound playing and its busy time in place, so no new roll can start
     * until it ends.
     */
    public synchronized void resetWorldState(boolean stopSound) {
        stopPlayback(stopSound);
        nextRollNanos = 0L;
    }

    /**
     * The frame is derived from elapsed time, not counted per call; at 24 FPS, 0.5 s elapsed gives
     * floor(12.0) = 12. Returns -1 when idle.
     */
    public synchronized int currentFrameIndex(long nowNanos) {
        updateVisualState(nowNanos);
        if (!visualActive || metadata == null) {
            return -1;
        }
        // Clamped so a clock value earlier than the start shows frame 0.
        long elapsedNanos = Math.max(0L, nowNanos - visualStartNanos);
        int frameIndex = (int) Math.floor(elapsedNanos / 1_000_000_000.0 * metadata.fps());
        // Running past the last frame ends the visual even if the duration check in
        // updateVisualState has not yet fired.
        if (frameIndex < 0 || frameIndex >= metadata.visualFrameCount()) {
            visualActive = false;
            return -1;
        }
        return frameIndex;
    }

    /**
     * Returns null for any out-of-range index, including the -1 that currentFrameIndex uses for
     * idle.
     */
    public synchronized ResourceLocation frameLocation(int frameIndex) {
        return frameIndex >= 0 && frameIndex < frameLocations.size()
                ? frameLocations.get(frameIndex)
                : null;
    }

    /**
     * Both source size getters return 0 while no metadata is loaded.
     */
    public synchronized int sourceWidth() {
        return metadata == null ? 0 : metadata.sourceWidth();
    }

    public synchronized int sourceHeight() {
        return metadata == null ? 0 : metadata.sourceHeight();
    }

    /**
     * Config fields are read live; the rest reflect the last reload and playback state, with 0 or
     * -1 when metadata is absent.
     */
    public synchronized StatusSnapshot status() {
        return new StatusSnapshot(
                SkeletonRunConfig.ENABLED.getAsBoolean(),
                SkeletonRunConfig.CHANCE_DENOMINATOR.getAsInt(),
                SkeletonRunConfig.ROLL_INTERVAL_SECONDS.getAsDouble(),
                visualActive,
                metadata == null ? 0.0 : metadata.fps(),
                metadata == null ? 0 : metadata.visualFrameCount(),
                metadata == null ? -1 : metadata.firstRetainedSourceFrame(),
                metadata == null ? -1 : metadata.lastRetainedSourceFrame(),
                metadataLoaded,
                visualResourcesAvailable,
                soundResourceAvailable,
                SkeletonRunConfig.PLAY_IN_MENUS.getAsBoolean(),
                assetStatus
        );
    }

    /**
     * The sound is started first; the animation and toast begin only if it played.
     */
    private boolean startAutomaticPlayback(long nowNanos) {
        updateVisualState(nowNanos);
        if (visualActive || nowNanos < audioBusyUntilNanos
                || !visualResourcesAvailable || !soundResourceAvailable
                || !playSound(nowNanos)) {
            return false;
        }
        visualStartNanos = nowNanos;
        visualActive = true;
        pendingToastDueNanos.addLast(nowNanos + ACHIEVEMENT_TOAST_DELAY_NANOS);
        return true;
    }

    private boolean playSound(long nowNanos) {
        try {
            float volume = (float) SkeletonRunConfig.VOLUME.getAsDouble();
            SimpleSoundInstance instance = SimpleSoundInstance.forUI(
                    ModSounds.SKELETON_RUN.get(),
                    1.0F,
                    volume
            );
            Minecraft.getInstance().getSoundManager().play(instance);
            activeSound = instance;
            // Audio blocks new playback for the full clip; 2500 ms gives 2_500_000_000 ns. Without
            // metadata the busy time equals now and clears on the next update.
            long durationNanos = metadata == null ? 0L : metadata.completeAudioDurationMs() * 1_000_000L;
            audioBusyUntilNanos = nowNanos + durationNanos;
            return true;
        } catch (RuntimeException exception) {
            assetStatus = "Could not play sound: " + exception.getMessage();
            SkeletonRunMod.LOGGER.warn("Could not play Skeleton Run sound", exception);
            // A play failure turns automatic playback off until the next reload resets this flag.
            soundResourceAvailable = false;
            audioBusyUntilNanos = 0L;
            activeSound = null;
            return false;
        }
    }

    private boolean automaticAssetsAvailable() {
        return metadataLoaded && visualResourcesAvailable && soundResourceAvailable;
    }

    /**
     * Called by tick, currentFrameIndex and startAutomaticPlayback so every reader sees expired
     * state cleared first.
     */
    private void updateVisualState(long nowNanos) {
        if (visualActive && metadata != null
                && nowNanos - visualStartNanos >= metadata.visualDurationNanos()) {
            visualActive = false;
        }
        // Zero is the idle marker, so it is skipped rather than compared.
        if (audioBusyUntilNanos != 0L && nowNanos >= audioBusyUntilNanos) {
            audioBusyUntilNanos = 0L;
            activeSound = null;
        }
    }

    private void scheduleFrom(long nowNanos, double intervalSeconds) {
        // The interval is rounded to nanoseconds with a floor of 1; 0.25 s gives 250_000_000. A
        // zero or negative interval makes the roll due on the next later tick.
        long intervalNanos = Math.max(1L, Math.round(intervalSeconds * 1_000_000_000.0));
        nextRollNanos = nowNanos + intervalNanos;
    }

    private void showDueAchievementToasts(Minecraft minecraft, long nowNanos) {
        // Compared by difference, the form that stays correct if clock values wrap. The loop shows
        // every toast that is already due.
        while (!pendingToastDueNanos.isEmpty() && nowNanos - pendingToastDueNanos.peekFirst() >= 0L) {
            pendingToastDueNanos.removeFirst();
            SkeletonRunAchievementToast.show(minecraft);
            SkeletonRunMod.LOGGER.debug("Displayed delayed Skeleton Run achievement toast");
        }
    }

    /**
     * Pending toasts are always dropped, even when the sound keeps playing.
     */
    private void stopPlayback(boolean stopSound) {
        visualActive = false;
        visualStartNanos = 0L;
        pendingToastDueNanos.clear();
        if (stopSound) {
            stopActiveSound();
        }
    }

    /**
     * Clearing the busy time lets a new playback start as soon as the next roll succeeds.
     */
    private void stopActiveSound() {
        if (activeSound != null) {
            Minecraft.getInstance().getSoundManager().stop(activeSound);
        }
        activeSound = null;
        audioBusyUntilNanos = 0L;
    }

    /**
     * Logs at most once until reloadResources clears warningIssued, although tick calls this every
     * ineligible tick.
     */
    private void warnMissingResources() {
        if (!warningIssued) {
            warningIssued = true;
            SkeletonRunMod.LOGGER.warn(
                    "Skeleton Run automatic playback disabled until resources are valid: {}",
                    assetStatus
            );
        }
    }

    /**
     * Immutable copy of config and load state for display; firstSourceFrame and lastSourceFrame
     * are -1 without metadata.
     */
    public record StatusSnapshot(boolean enabled, int chanceDenominator, double rollIntervalSeconds,
                                 boolean animationActive, double fps, int frameCount,
                                 int firstSourceFrame, int lastSourceFrame, boolean metadataLoaded,
                                 boolean visualAvailable, boolean soundAvailable,
                                 boolean menuPlaybackEnabled, String assetStatus) {
    }
}
