// Stand-in for Minecraft's item: only its id.
package net.minecraft.world.item;

import net.minecraft.resources.ResourceLocation;

public record Item(ResourceLocation id) {
    @Override
    public String toString() {
        return id.toString();
    }
}
