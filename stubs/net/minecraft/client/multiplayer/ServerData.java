// Stand-in for Minecraft 1.20.1: ServerData. Plain; only what MivaTix uses.
package net.minecraft.client.multiplayer;

public class ServerData {
    public String f_105363_;

    public ServerData(String ip) { f_105363_ = ip; }
}
