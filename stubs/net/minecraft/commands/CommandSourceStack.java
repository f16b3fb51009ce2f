// Stand-in for Minecraft's command source: the local player's chat, printed a line a message.
package net.minecraft.commands;

import java.util.function.Supplier;

import net.minecraft.network.chat.Component;

public class CommandSourceStack {
    public void sendSuccess(Supplier<Component> message, boolean allowLogging) {
        System.out.println("[chat] " + message.get());
    }
}
