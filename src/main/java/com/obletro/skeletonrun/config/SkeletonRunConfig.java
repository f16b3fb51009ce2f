/*
 * Declares NeoForge config values that govern when automatic Skeleton Run playback rolls happen
 * and how loud it is. Every value is registered on one shared builder, and SPEC is built from it
 * only after all of them.
 */
package com.obletro.skeletonrun.config;

import net.neoforged.neoforge.common.ModConfigSpec;

public final class SkeletonRunConfig {
    /**
     * Static fields initialize top to bottom, so each define below is registered on this builder
     * before SPEC is built.
     */
    private static final ModConfigSpec.Builder BUILDER = new ModConfigSpec.Builder();

    public static final ModConfigSpec.BooleanValue ENABLED = BUILDER
            .comment("Enable automatic Skeleton Run playback.")
            .translation("config.skeletonrun.enabled")
            .define("enabled", true);

    /**
     * Ranges from 1 to one billion. With the default 10,000 and a one-second interval, one success
     * is expected about every 10,000 seconds (about 2.8 hours). A value of 1 makes every roll
     * succeed.
     */
    public static final ModConfigSpec.IntValue CHANCE_DENOMINATOR = BUILDER
            .comment("Each interval has exactly a 1 in N chance.")
            .translation("config.skeletonrun.chanceDenominator")
            .defineInRange("chanceDenominator", 10_000, 1, 1_000_000_000);

    /**
     * The 0.1-second floor caps rolls at ten per second.
     */
    public static final ModConfigSpec.DoubleValue ROLL_INTERVAL_SECONDS = BUILDER
            .comment("Real-time delay between independent probability rolls.")
            .translation("config.skeletonrun.rollIntervalSeconds")
            .defineInRange("rollIntervalSeconds", 1.0D, 0.1D, 3600.0D);

    /**
     * A value of 0.0 mutes the sound, and 2.0 doubles it.
     */
    public static final ModConfigSpec.DoubleValue VOLUME = BUILDER
            .comment("Multiplier applied to the local UI sound.")
            .translation("config.skeletonrun.volume")
            .defineInRange("volume", 1.0D, 0.0D, 2.0D);

    public static final ModConfigSpec.BooleanValue PLAY_IN_MENUS = BUILDER
            .comment("Allow automatic rolls without a loaded world and player.")
            .translation("config.skeletonrun.playInMenus")
            .define("playInMenus", false);

    public static final ModConfigSpec.BooleanValue PAUSE_WHEN_WINDOW_UNFOCUSED = BUILDER
            .comment("Suspend scheduling while the Minecraft window is unfocused.")
            .translation("config.skeletonrun.pauseWhenWindowUnfocused")
            .define("pauseWhenWindowUnfocused", true);

    public static final ModConfigSpec.BooleanValue DEBUG_LOGGING = BUILDER
            .comment("Log each probability roll. Disabled to avoid normal log spam.")
            .translation("config.skeletonrun.debugLogging")
            .define("debugLogging", false);

    /**
     * This must stay after every define, because a value defined after build would not be part of
     * SPEC.
     */
    public static final ModConfigSpec SPEC = BUILDER.build();

    private SkeletonRunConfig() {
    }
}
