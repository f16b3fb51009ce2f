// Stand-in for Minecraft's toast queue: prints each toast shown.
package net.minecraft.client.gui.components.toasts;

public class ToastComponent {
    public void addToast(AdvancementToast toast) {
        System.out.println("[toast] " + toast);
    }
}
