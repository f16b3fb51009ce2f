// Stand-in for Minecraft's advancement toast: its text.
package net.minecraft.client.gui.components.toasts;

import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.AdvancementHolder;

public class AdvancementToast {
    private final AdvancementHolder advancement;

    public AdvancementToast(AdvancementHolder advancement) {
        this.advancement = advancement;
    }

    /**
     * Real toast renders graphics; this stub only formats text.
     */
    @Override
    public String toString() {
        Advancement shown = advancement.value();
        return shown.type() + " " + shown.title() + ": " + shown.description() + " (icon " + shown.icon() + ")";
    }
}
