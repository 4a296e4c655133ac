// Stand-in for Minecraft 1.20.1: SoundSource. Plain; only what MivaTix uses.
package net.minecraft.sounds;

public enum SoundSource { MASTER, PLAYERS, BLOCKS }
