package com.obletro.skeletonrun;

import com.obletro.skeletonrun.client.SkeletonRunClient;
import com.obletro.skeletonrun.config.SkeletonRunConfig;
import com.obletro.skeletonrun.registry.ModSounds;
import com.mojang.logging.LogUtils;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;

import org.slf4j.Logger;

/**
 * Entry point used only by physical clients. Dedicated servers never construct
 * any class in this package, so all rendering and sound code remains client-side.
 */
@Mod(value = SkeletonRunMod.MOD_ID, dist = Dist.CLIENT)
public final class SkeletonRunMod {
    public static final String MOD_ID = "skeletonrun";
    public static final Logger LOGGER = LogUtils.getLogger();

    public SkeletonRunMod(IEventBus modEventBus, ModContainer modContainer) {
        ModSounds.register(modEventBus);
        modContainer.registerConfig(ModConfig.Type.CLIENT, SkeletonRunConfig.SPEC);
        SkeletonRunClient.initialize(modEventBus);
        LOGGER.info("Skeleton Run initialized as a client-only mod");
        LOGGER.info("Registered Skeleton Run client configuration");
    }
}
