// Stand-in for Minecraft 1.20.1: SoundManager. Plain; only what MivaTix uses.
package net.minecraft.client.sounds;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.sounds.SoundEvent;

/** No audio: it keeps the sounds the player was sent, in order. */
public class SoundManager {
    public record Played(SoundEvent sound, float volume, float pitch) {}

    private final List<Played> played = new CopyOnWriteArrayList<>();

    public void play(SoundEvent sound, float volume, float pitch) { played.add(new Played(sound, volume, pitch)); }

    public List<Played> getPlayed() { return played; }
}
