/*
 * Caches the raw bytes of per-player PNG icons read from TravelConfig.TEXTURES_DIR, keyed by
 * player name. loadIcon sets or clears a player's entry depending on whether "<name>_icon.png"
 * exists and can be read. getIcon returns null for players without an entry.
 */
package com.mivatix.common.travel;

import com.mivatix.MivaTixMod;
import com.mivatix.common.config.TravelConfig;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PlayerIconRegistry {

    /**
     * Holds the file bytes exactly as read; getIcon returns the stored array itself.
     */
    private static final Map<String, byte[]> ICONS = new ConcurrentHashMap<>();

    public static byte[] getIcon(String playerName) {
        return ICONS.get(playerName);
    }

    public static void loadIcon(String playerName) {
        Path iconPath = TravelConfig.TEXTURES_DIR.resolve(playerName + "_icon.png");
        if (Files.exists(iconPath)) {
            try {
                byte[] bytes = Files.readAllBytes(iconPath);
                ICONS.put(playerName, bytes);
                MivaTixMod.LOGGER.info("[MivaTix] Loaded custom icon for player: {}", playerName);
            } catch (IOException e) {
                MivaTixMod.LOGGER.warn("[MivaTix] Failed to load icon for {}: {}", playerName, e.getMessage());
                // A failed read also drops any older cached icon, so getIcon then returns null.
                ICONS.remove(playerName);
            }
        } else {
            ICONS.remove(playerName);
        }
    }

    public static void reloadAll() {
        // Only names already cached are reloaded, and one whose file is gone is removed. The
        // concurrent map allows removal while its key set is being iterated.
        for (String name : ICONS.keySet()) {
            loadIcon(name);
        }
    }

    public static void clear(String playerName) {
        ICONS.remove(playerName);
    }

    public static void clear() {
        ICONS.clear();
    }
}
