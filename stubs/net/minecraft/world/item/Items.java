// Stand-in for Minecraft's item list: only the item that the toast shows.
package net.minecraft.world.item;

import net.minecraft.resources.ResourceLocation;

public final class Items {
    public static final Item SKELETON_SKULL = new Item(ResourceLocation.fromNamespaceAndPath("minecraft", "skeleton_skull"));

    private Items() {
    }
}
