// Stand-in for Minecraft 1.20.1: MinecraftServer. Plain; only what MivaTix uses.
package net.minecraft.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import net.minecraft.commands.Commands;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.PrimaryLevelData;
import net.minecraft.world.level.storage.WorldData;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.level.LevelEvent;
import net.minecraftforge.event.server.ServerStartingEvent;
import net.minecraftforge.server.ServerLifecycleHooks;

/** The overworld, the nether and the end, their players, and the tick that drives them. */
public class MinecraftServer {
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final PlayerList playerList = new PlayerList(this);
    private final WorldData worldData;
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    private Commands commands;
    private int tickCount;

    public MinecraftServer(String levelName, long seed) { worldData = new PrimaryLevelData(levelName, seed); }

    /** Commands (RegisterCommandsEvent), the three levels (LevelEvent.Load each), then ServerStartingEvent. */
    public void start() {
        ServerLifecycleHooks.setCurrentServer(this);
        commands = new Commands();
        for (ResourceKey<Level> dim : List.of(Level.f_46428_, Level.f_46429_, Level.f_46430_)) {
            ServerLevel level = new ServerLevel(this, dim, Level.Terrain.forDimension(dim));
            levels.put(dim, level);
            MinecraftForge.EVENT_BUS.post(new LevelEvent.Load(level));
        }
        MinecraftForge.EVENT_BUS.post(new ServerStartingEvent(this));
    }

    /** Saves the levels, takes the players out and unloads the levels. */
    public void stop() {
        for (ServerPlayer p : new ArrayList<>(playerList.m_11314_())) playerList.remove(p);
        for (ServerLevel level : levels.values()) {
            level.m_8895_().save();
            MinecraftForge.EVENT_BUS.post(new LevelEvent.Unload(level));
        }
        ServerLifecycleHooks.setCurrentServer(null);
    }

    /** Queued tasks (packets from clients, execute()), then ServerTickEvent around the levels' tick. */
    public void tick() {
        tickCount++;
        for (Runnable r; (r = tasks.poll()) != null; ) r.run();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START));
        for (ServerLevel level : levels.values()) level.tick();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END));
    }

    /** Runs the task at the start of the next tick. */
    public void execute(Runnable task) { tasks.add(task); }

    public PlayerList m_6846_() { return playerList; }

    public ServerLevel m_129783_() { return levels.get(Level.f_46428_); }

    public ServerLevel getLevel(ResourceKey<Level> dim) { return levels.get(dim); }

    public Iterable<ServerLevel> m_129785_() { return levels.values(); }

    public WorldData m_129910_() { return worldData; }

    public int m_129921_() { return tickCount; }

    public Commands getCommands() { return commands; }
}
