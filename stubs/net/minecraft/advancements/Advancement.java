// Stand-in for Minecraft's advancement: only the display that its toast shows.
package net.minecraft.advancements;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

/**
 * Unlike the game's builder, which keeps the background and the toast, chat and hidden flags in
 * the display, this stub drops them.
 */
public record Advancement(Item icon, Component title, Component description, AdvancementType type) {
    public static final class Builder {
        private Advancement advancement;

        public static Builder recipeAdvancement() {
            return new Builder();
        }

        public Builder display(Item icon, Component title, Component description, ResourceLocation background,
                               AdvancementType type, boolean showToast, boolean announceChat, boolean hidden) {
            advancement = new Advancement(icon, title, description, type);
            return this;
        }

        public AdvancementHolder build(ResourceLocation id) {
            return new AdvancementHolder(id, advancement);
        }
    }
}
