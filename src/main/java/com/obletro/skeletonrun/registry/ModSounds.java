/*
 * Adds the mod's one sound event to the game's sound-event registry through a deferred register,
 * so the public holder resolves only after register has attached it to the mod event bus.
 */
package com.obletro.skeletonrun.registry;

import com.obletro.skeletonrun.SkeletonRunMod;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModSounds {
    private static final ResourceLocation SKELETON_RUN_ID =
            ResourceLocation.fromNamespaceAndPath(SkeletonRunMod.MOD_ID, "skeleton_run");

    private static final DeferredRegister<SoundEvent> SOUND_EVENTS =
            DeferredRegister.create(Registries.SOUND_EVENT, SkeletonRunMod.MOD_ID);

    /**
     * The supplier runs during registry events and builds a variable-range event whose id matches
     * SKELETON_RUN_ID.
     */
    public static final DeferredHolder<SoundEvent, SoundEvent> SKELETON_RUN =
            SOUND_EVENTS.register("skeleton_run", () -> SoundEvent.createVariableRangeEvent(SKELETON_RUN_ID));

    /**
     * Call before the bus fires registry events, or SKELETON_RUN stays unbound.
     */
    public static void register(IEventBus modEventBus) {
        SOUND_EVENTS.register(modEventBus);
        SkeletonRunMod.LOGGER.info("Registered sound event {}", SKELETON_RUN_ID);
    }

    private ModSounds() {
    }
}
