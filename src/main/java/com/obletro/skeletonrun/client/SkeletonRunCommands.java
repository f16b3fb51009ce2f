/*
 * Registers the client command /skeletonrun with two subcommands that hand the work to a shared
 * controller. The status subcommand takes one snapshot from the controller and prints one
 * translated line per field. The reload subcommand makes the controller re-read assets from the
 * client's resource manager. Both handlers return 1, the Brigadier success count.
 */
package com.obletro.skeletonrun.client;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.context.CommandContext;

import java.util.Locale;

import net.minecraft.client.Minecraft;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;

public final class SkeletonRunCommands {
    private SkeletonRunCommands() {
    }

    /**
     * The root literal has no executes of its own, so Brigadier treats a bare /skeletonrun as an
     * incomplete command. The controller is captured by the lambdas and used on every later run.
     */
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher, SkeletonRunController controller) {
        dispatcher.register(
                Commands.literal("skeletonrun")
                        .then(Commands.literal("status")
                                .executes(context -> status(context, controller)))
                        .then(Commands.literal("reload")
                                .executes(context -> reload(context, controller)))
        );
    }

    /**
     * The resource manager comes from the global client instance, not from the command source. The
     * success line is sent only after reloadResources returns; if it throws, no message is sent.
     */
    private static int reload(CommandContext<CommandSourceStack> context, SkeletonRunController controller) {
        controller.reloadResources(Minecraft.getInstance().getResourceManager());
        context.getSource().sendSuccess(
                () -> Component.translatable("command.skeletonrun.reload.success"), false);
        return 1;
    }

    /**
     * All lines come from a single snapshot, so they describe one consistent moment. Decimals use
     * Locale.ROOT with three places, so 2.5 prints as "2.500" whatever the user's locale. A
     * negative frame index, such as -1, prints as "n/a". FPS also prints "n/a" when metadata is
     * not loaded.
     */
    private static int status(CommandContext<CommandSourceStack> context, SkeletonRunController controller) {
        SkeletonRunController.StatusSnapshot status = controller.status();
        send(context, "command.skeletonrun.status.enabled", status.enabled());
        send(context, "command.skeletonrun.status.chance", status.chanceDenominator());
        send(context, "command.skeletonrun.status.interval",
                String.format(Locale.ROOT, "%.3f", status.rollIntervalSeconds()));
        send(context, "command.skeletonrun.status.active", status.animationActive());
        send(context, "command.skeletonrun.status.fps",
                status.metadataLoaded() ? String.format(Locale.ROOT, "%.3f", status.fps()) : "n/a");
        send(context, "command.skeletonrun.status.frames", status.frameCount());
        send(context, "command.skeletonrun.status.source_range",
                status.firstSourceFrame() < 0 ? "n/a" : status.firstSourceFrame(),
                status.lastSourceFrame() < 0 ? "n/a" : status.lastSourceFrame());
        send(context, "command.skeletonrun.status.metadata", status.metadataLoaded());
        send(context, "command.skeletonrun.status.visual", status.visualAvailable());
        send(context, "command.skeletonrun.status.sound", status.soundAvailable());
        send(context, "command.skeletonrun.status.menus", status.menuPlaybackEnabled());
        send(context, "command.skeletonrun.status.detail", status.assetStatus());
        return 1;
    }

    /**
     * The varargs become the translation arguments. Passing false to sendSuccess keeps the
     * feedback from being broadcast to other operators.
     */
    private static void send(CommandContext<CommandSourceStack> context, String translationKey, Object... arguments) {
        context.getSource().sendSuccess(() -> Component.translatable(translationKey, arguments), false);
    }
}
