// Stand-in for Minecraft 1.20.1: ClientChunkCache. Plain; only what MivaTix uses.
package net.minecraft.client.multiplayer;

import java.util.List;
import java.util.Set;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.chunk.ChunkSource;

public class ClientChunkCache extends ChunkSource {
    public ClientChunkCache(ClientLevel level) { super(level); }

    void update(LocalPlayer player, int radius) {
        updateAround(List.of(new ChunkPos(player.m_20183_().m_123341_() >> 4, player.m_20183_().m_123343_() >> 4)), radius, Set.of());
    }
}
