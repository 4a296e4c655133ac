package com.mivatix.client;

import com.mojang.blaze3d.platform.NativeImage;
import com.mivatix.MivaTixMod;
import com.mivatix.common.network.packets.SyncPlayersPacket;
import com.mivatix.common.travel.MagnetZoneTracker;

import java.io.ByteArrayInputStream;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.resources.ResourceLocation;

/**
 * Client-local store for player data, magnet zones and player icon textures
 * received from the server.
 */
public class ClientMapData {

    /** Volatile list replaced atomically on each update. */
    private static volatile List<SyncPlayersPacket.PlayerInfo> players = List.of();

    /** Volatile list of active magnet zones streamed from the server. */
    private static volatile List<MagnetZoneTracker.MagnetZone> zones = List.of();

    /** Client-allocated icon ResourceLocations keyed by player name. */
    private static final Map<String, ResourceLocation> playerIconRLs = new ConcurrentHashMap<>();

    // ── Setters ───────────────────────────────────────────────────────────────
    public static void setPlayers(List<SyncPlayersPacket.PlayerInfo> playerList) {
        players = new CopyOnWriteArrayList<>(playerList);
    }

    public static void setZones(List<MagnetZoneTracker.MagnetZone> zoneList) {
        zones = new CopyOnWriteArrayList<>(zoneList);
    }

    // ── Getters ───────────────────────────────────────────────────────────────
    public static List<SyncPlayersPacket.PlayerInfo> getPlayers() { return players; }
    public static List<MagnetZoneTracker.MagnetZone>  getZones()  { return zones;   }

    // ── Player icon textures ──────────────────────────────────────────────────

    /**
     * Returns the {@link ResourceLocation} of the registered icon texture for
     * {@code playerName}, or {@code null} if no custom icon is cached.
     */
    public static ResourceLocation getPlayerIconRL(String playerName) {
        return playerIconRLs.get(playerName);
    }

    /**
     * Decodes {@code pngBytes} into a {@link NativeImage} and uploads it as a
     * {@link DynamicTexture} under a player-keyed {@link ResourceLocation}.
     * Must be called on the main client thread.
     */
    public static void uploadPlayerIcon(String name, byte[] pngBytes) {
        try {
            NativeImage img = NativeImage.m_85058_(new ByteArrayInputStream(pngBytes));
            ResourceLocation rl = new ResourceLocation(MivaTixMod.MOD_ID, "player_icon/" + name.toLowerCase());
            Minecraft mc = Minecraft.m_91087_();
            mc.m_91097_().m_118513_(rl);
            DynamicTexture tex = new DynamicTexture(img);
            tex.m_117985_();
            mc.m_91097_().m_118495_(rl, tex);
            playerIconRLs.put(name, rl);
        } catch (Exception e) {
            MivaTixMod.LOGGER.warn("[MivaTix] Failed to upload icon for {}: {}", name, e.getMessage());
            playerIconRLs.remove(name); // no custom icon on error
        }
    }

    /** Releases the GPU texture and removes the cache entry for {@code name}. */
    public static void removePlayerIcon(String name) {
        ResourceLocation rl = playerIconRLs.remove(name);
        if (rl != null) {
            Minecraft mc = Minecraft.m_91087_();
            if (mc != null) mc.m_91097_().m_118513_(rl); // releases GPU texture
        }
    }
    /** Clears all cached player icon entries and releases their GPU textures. */
    public static void clearPlayerIcons() { playerIconRLs.keySet().forEach(ClientMapData::removePlayerIcon); }
}
