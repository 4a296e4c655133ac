// Stand-in for Forge 47: NetworkDirection. Plain; only what MivaTix uses.
package net.minecraftforge.network;

public enum NetworkDirection { PLAY_TO_SERVER, PLAY_TO_CLIENT }
