/*
 * Builds one fixed advancement at class load, used only to show an advancement-style toast with a
 * skeleton skull icon. Each call to show queues a new toast from that same holder on the client's
 * toast manager.
 */
package com.obletro.skeletonrun.client;

import com.obletro.skeletonrun.SkeletonRunMod;

import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.advancements.AdvancementType;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.toasts.AdvancementToast;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Items;

public final class SkeletonRunAchievementToast {
    /**
     * The display arguments are icon, title, description, a null background, task frame, then
     * show-toast true, announce-to-chat false and hidden true. The holder is built once and reused
     * for every toast.
     */
    private static final AdvancementHolder TOAST_ADVANCEMENT = Advancement.Builder.recipeAdvancement()
            .display(
                    Items.SKELETON_SKULL,
                    Component.translatable("toast.skeletonrun.title"),
                    Component.translatable("toast.skeletonrun.description"),
                    null,
                    AdvancementType.TASK,
                    true,
                    false,
                    true)
            .build(ResourceLocation.fromNamespaceAndPath(SkeletonRunMod.MOD_ID, "am_i_trippin"));

    private SkeletonRunAchievementToast() {
    }

    /**
     * Each call adds a separate toast, so repeated calls stack up in the toast queue.
     */
    public static void show(Minecraft minecraft) {
        minecraft.getToasts().addToast(new AdvancementToast(TOAST_ADVANCEMENT));
    }
}
