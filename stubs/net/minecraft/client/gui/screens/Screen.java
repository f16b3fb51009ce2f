// Stand-in for Minecraft's screen: a menu that is open.
package net.minecraft.client.gui.screens;

public class Screen {
}
