package com.mivatix.client.events;

import com.mivatix.MivaTixMod;
import com.mivatix.client.ClientMapData;
import com.mivatix.client.KeyBindings;
import com.mivatix.client.MapTerrainScanner;
import com.mivatix.client.network.ClientHandlers;
import com.mivatix.common.config.TravelConfig;
import com.mivatix.common.network.ModMessages;
import com.mivatix.common.network.packets.PlayerIconUploadPacket;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.level.ChunkEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * Client-side event handlers: feeds the map scanner, keeps the map cache per world,
 * uploads the player's own marker icon and opens the map on the key binding.
 */
public class ClientEvents {

    // ── Map terrain ─────────────────────────────────────────────────────────

    @SubscribeEvent
    public void onChunkLoad(ChunkEvent.Load event) {
        if (event.getChunk() instanceof LevelChunk chunk && chunk.m_62953_() instanceof ClientLevel) {
            MapTerrainScanner.onChunkLoad(chunk);
        }
    }

    /**
     * Scans every chunk the client level holds around the player.
     * Runs on a background thread (started by WorldMapScreen.init).
     */
    public static void scanAllLoadedChunks(Minecraft mc) {
        ClientLevel level = mc.f_91073_;
        if (level == null || mc.f_91074_ == null) return;
        int pcx = mc.f_91074_.m_20183_().m_123341_() >> 4;
        int pcz = mc.f_91074_.m_20183_().m_123343_() >> 4;
        int r = mc.f_91066_.m_231984_().m_231551_();
        for (int cx = pcx - r; cx <= pcx + r; cx++) {
            for (int cz = pcz - r; cz <= pcz + r; cz++) {
                LevelChunk chunk = level.m_7726_().m_62227_(cx, cz, false);
                if (chunk != null) MapTerrainScanner.onChunkLoad(chunk);
            }
        }
    }

    // ── World join / leave ──────────────────────────────────────────────────

    @SubscribeEvent
    public void onLoggingIn(ClientPlayerNetworkEvent.LoggingIn event) {
        MapTerrainScanner.onWorldJoin();

        // Upload our own custom marker, or an empty upload so the server drops a stale one
        Path ownIcon = TravelConfig.TEXTURES_DIR.resolve("player_marker.png");
        byte[] bytes = null;
        if (Files.exists(ownIcon)) {
            try {
                bytes = Files.readAllBytes(ownIcon);
            } catch (IOException e) {
                MivaTixMod.LOGGER.warn("[MivaTix] Could not read own icon {}: {}", ownIcon, e.getMessage());
            }
        }
        ModMessages.sendToServer(new PlayerIconUploadPacket(bytes));
    }

    @SubscribeEvent
    public void onLoggingOut(ClientPlayerNetworkEvent.LoggingOut event) {
        MapTerrainScanner.onWorldLeave();
        ClientMapData.clearPlayerIcons();
    }

    // ── Key binding ─────────────────────────────────────────────────────────

    @SubscribeEvent
    public void onClientTick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END || KeyBindings.OPEN_MAP == null) return;
        while (KeyBindings.OPEN_MAP.m_90859_()) {
            ClientHandlers.openMapScreen();
        }
    }
}
