// Stand-in for Minecraft's playing sound.
package net.minecraft.client.resources.sounds;

public interface SoundInstance {
}
