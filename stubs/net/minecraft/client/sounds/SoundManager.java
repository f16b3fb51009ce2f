// Stand-in for Minecraft's sound engine: prints each sound that starts or stops.
package net.minecraft.client.sounds;

import net.minecraft.client.resources.sounds.SoundInstance;

public class SoundManager {
    public void play(SoundInstance sound) {
        System.out.println("[sound] started " + sound);
    }

    public void stop(SoundInstance sound) {
        System.out.println("[sound] stopped " + sound);
    }
}
