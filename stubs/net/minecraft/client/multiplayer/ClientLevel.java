// Stand-in for Minecraft 1.20.1: ClientLevel. Plain; only what MivaTix uses.
package net.minecraft.client.multiplayer;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

/** The client's view of a level: the server level's blocks, biomes, time and entities; chunks of its own. */
public class ClientLevel extends Level {
    private final ServerLevel serverLevel;
    private final ClientChunkCache chunkSource = new ClientChunkCache(this);

    public ClientLevel(ServerLevel serverLevel) {
        super(serverLevel.m_46472_(), serverLevel.terrain(), true);
        this.serverLevel = serverLevel;
    }

    public ServerLevel serverLevel() { return serverLevel; }

    @Override public ClientChunkCache m_7726_() { return chunkSource; }

    @Override public Entity m_6815_(int id) { return serverLevel.m_6815_(id); }

    @Override public long m_46467_() { return serverLevel.m_46467_(); }

    @Override public long m_46468_() { return serverLevel.m_46468_(); }

    @Override public boolean isChunkLoaded(int chunkX, int chunkZ) { return chunkSource.hasChunk(chunkX, chunkZ); }

    @Override public boolean m_7967_(Entity entity) { return false; }

    @Override public Iterable<Entity> entities() { return serverLevel.entities(); }

    /** Chunks within the render distance of the player are loaded (ChunkEvent.Load), farther ones unloaded. */
    public void tickChunks(LocalPlayer player, int renderDistance) { chunkSource.update(player, renderDistance); }
}
