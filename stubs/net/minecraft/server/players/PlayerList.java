// Stand-in for Minecraft 1.20.1: PlayerList. Plain; only what MivaTix uses.
package net.minecraft.server.players;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;

public class PlayerList {
    private final MinecraftServer server;
    private final List<ServerPlayer> players = new CopyOnWriteArrayList<>();
    private final Map<String, Integer> permissions = new ConcurrentHashMap<>();
    private int simulationDistance = 10;
    private final int viewDistance = 10;

    public PlayerList(MinecraftServer server) { this.server = server; }

    public List<ServerPlayer> m_11314_() { return players; }

    public int m_184213_() { return simulationDistance; }

    public void m_184211_(int distance) { simulationDistance = distance; }

    public int getViewDistance() { return viewDistance; }

    public ServerPlayer getPlayerByName(String name) {
        for (ServerPlayer p : players) if (p.getScoreboardName().equals(name)) return p;
        return null;
    }

    /** Operators have level 4; the single-player owner starts as one. */
    public int getPermissionLevel(ServerPlayer player) { return permissions.getOrDefault(player.getScoreboardName(), 0); }

    public void setPermissionLevel(String name, int level) { permissions.put(name, level); }

    /** The player joins: into its level, into the list, then PlayerLoggedInEvent. */
    public void placeNewPlayer(ServerPlayer player) {
        players.add(player);
        player.m_284548_().m_7967_(player);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
    }

    public void remove(ServerPlayer player) {
        player.doCloseContainer();
        players.remove(player);
        player.m_284548_().removeEntity(player);
    }

    /** A new player object takes the old one's place (after death when wasDeath); PlayerEvent.Clone links them. */
    public ServerPlayer respawn(ServerPlayer old, boolean wasDeath) {
        ServerLevel level = server.m_129783_();
        ServerPlayer fresh = new ServerPlayer(server, level, old.getScoreboardName(), old.f_8906_.client());
        fresh.m_6021_(0, 64, 0);
        old.invalidateCaps();
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.Clone(fresh, old, wasDeath));
        players.set(players.indexOf(old), fresh);
        old.m_284548_().removeEntity(old);
        level.m_7967_(fresh);
        if (fresh.f_8906_.hasClient()) fresh.f_8906_.client().f_91074_.setServerPlayer(fresh);
        return fresh;
    }
}
