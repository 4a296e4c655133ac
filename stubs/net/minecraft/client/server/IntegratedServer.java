// Stand-in for Minecraft 1.20.1: IntegratedServer. Plain; only what MivaTix uses.
package net.minecraft.client.server;

import net.minecraft.server.MinecraftServer;

/** The single-player server, ticked by the client's game loop. */
public class IntegratedServer extends MinecraftServer {
    public IntegratedServer(String levelName, long seed) { super(levelName, seed); }
}
