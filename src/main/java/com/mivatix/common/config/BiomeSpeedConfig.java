/*
 * Turns a biome ID into a travel speed: a base speed times a per-biome multiplier, both read from
 * a key=value text file in the mod loader's config directory. load() first writes a default file
 * through createDefault() if none exists, then resets the static state and parses the file line by
 * line, clamping every value it accepts. getSpeed and getBaseSpeed only read the static fields
 * that load() fills. Until load() has run once, every biome gets DEFAULT_BASE_SPEED ×
 * DEFAULT_MULTIPLIER = 2.0.
 */
package com.mivatix.common.config;

import com.mivatix.MivaTixMod;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraftforge.fml.loading.FMLPaths;

/**
 * Per-biome travel speed multipliers.
 *   final_speed = base_speed × multiplier
 * Hot-reloadable: call load() to re-read the file.
 *
 * Config: config/mivatix_biome_speeds.properties
 */
public class BiomeSpeedConfig {

    /**
     * Used when the file has no valid base_speed line or cannot be read, since load() resets to it
     * before parsing.
     */
    public static final double DEFAULT_BASE_SPEED  = 2.0;
    /**
     * Multiplier for any biome ID with no entry in the map, so unlisted or modded biomes travel at
     * exactly the base speed.
     */
    public static final double DEFAULT_MULTIPLIER  = 1.0;

    /**
     * Replaced on every load(); once parsed from the file it always lies within [0.1, 50.0].
     */
    private static double              baseSpeed   = DEFAULT_BASE_SPEED;
    /**
     * Keys are the exact trimmed text left of '=' and match case-sensitively. Insertion order
     * follows the file; a duplicate key later in the file replaces the value but keeps the first
     * position.
     */
    private static final Map<String, Double> multipliers = new LinkedHashMap<>();

    /**
     * Resolved once when the class initialises, so the loader's config directory must already be
     * known by then.
     */
    private static final Path CONFIG_PATH =
        FMLPaths.CONFIGDIR.get().resolve("mivatix_biome_speeds.properties");

    /** Returns the speed for a biome ID (base speed × biome multiplier). */
    public static double getSpeed(String biomeId) {
        // Example: "minecraft:plains" mapped to 1.5 with base 2.0 gives 3.0. An unknown ID,
        // including null, which a LinkedHashMap accepts as a key, falls back to 1.0 and gives 2.0.
        double mult = multipliers.getOrDefault(biomeId, DEFAULT_MULTIPLIER);
        return baseSpeed * mult;
    }

    /** Returns the base speed in blocks/tick (before biome multiplier). */
    public static double getBaseSpeed() { return baseSpeed; }

    /** Loads (or reloads) config from disk, creating a default file if absent. */
    public static void load() {
        // If creation fails, the read below fails as well and the state stays at the defaults set
        // next.
        if (!Files.exists(CONFIG_PATH)) createDefault();

        // Resetting before the read means entries removed from the file do not survive a reload,
        // and a failed read leaves the defaults with an empty map.
        baseSpeed = DEFAULT_BASE_SPEED;
        multipliers.clear();

        List<String> lines;
        // readAllLines decodes UTF-8, matching Files.writeString in createDefault; bytes that are
        // not valid UTF-8 raise an IOException and abort the whole load.
        try { lines = Files.readAllLines(CONFIG_PATH); }
        catch (IOException e) {
            MivaTixMod.LOGGER.error("[MivaTix] Cannot read biome speed config: {}", e.getMessage());
            return;
        }

        for (String rawLine : lines) {
            String line = rawLine.trim();
            // Whole-line comments and blank lines are skipped after trimming, so an indented '#'
            // still counts as a comment.
            if (line.isEmpty() || line.startsWith("#")) continue;
            int eq = line.indexOf('=');
            // Rejects lines with no '=' (index -1) and lines starting with '=' (index 0, empty
            // key). Only the first '=' splits, so any later '=' stays in the value and fails to
            // parse.
            if (eq < 1) continue;
            String key = line.substring(0, eq).trim();
            String val = line.substring(eq + 1).trim();
            // strip inline comment
            int ci = val.indexOf(" #");
            // The tab form is checked only when no " #" was found.
            if (ci < 0) ci = val.indexOf("\t#");
            if (ci >= 0) val = val.substring(0, ci).trim();
            try {
                // Any key other than base_speed is taken as a biome ID without checking its form.
                double v = Double.parseDouble(val);
                if (key.equals("base_speed")) {
                    // Example: base_speed=100 becomes 50.0 and base_speed=0 becomes 0.1. A later
                    // base_speed line overrides an earlier one.
                    baseSpeed = Math.max(0.1, Math.min(50.0, v));
                } else {
                    // Multipliers are held in [0.05, 20.0]; for example 0 becomes 0.05, so no
                    // listed biome drops to a speed of zero.
                    multipliers.put(key, Math.max(0.05, Math.min(20.0, v)));
                }
            } catch (NumberFormatException e) {
                // Only this line is dropped. The key keeps any value an earlier line gave it,
                // otherwise the default applies, and parsing goes on with the next line.
                MivaTixMod.LOGGER.warn("[MivaTix] Skipping bad entry: '{}={}'", key, val);
            }
        }
        // The count is the number of distinct biome keys, so duplicate lines are counted once.
        MivaTixMod.LOGGER.info("[MivaTix] Biome speeds: base={} b/t, {} multipliers loaded",
            baseSpeed, multipliers.size());
    }

    /**
     * Writes the default file and nothing else; load() parses it afterwards like any user-edited
     * file.
     */
    private static void createDefault() {
        // The platform separator is harmless for parsing because readAllLines splits on \n, \r\n
        // and \r alike.
        String nl = System.lineSeparator();
        // Every default multiplier lies between 0.4 and 1.5 and base_speed is 2.0, all inside the
        // clamp ranges, so a fresh file loads unchanged. The header lines start with '#' and are
        // skipped by the parser.
        String s = "# MivaTix — biome travel speed multipliers" + nl
         + "# Actual speed = base_speed × multiplier" + nl + "#" + nl
         + "# base_speed  — base speed in blocks/tick (default 2.0)." + nl
         + "# Biome entry — multiplier applied on top of base_speed." + nl
         + "#               1.0 = base speed (default for unlisted biomes)." + nl
         + "#               1.5 = 50% faster.  0.5 = 50% slower." + nl + "#" + nl
         + "# Modded biomes automatically use multiplier 1.0 unless added here." + nl
         + "# Use '/travel debug biome' in-game to find the ID of any biome." + nl + nl
         + "base_speed=2.0" + nl + nl

         // ── Fast (open terrain, x > 1.0) ─────────────────────────────────────
         + "# \u2500\u2500 Fast (open terrain, x > 1.0) \u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500" + nl
         + "minecraft:plains=1.5" + nl
         + "minecraft:sunflower_plains=1.5" + nl
         + "minecraft:savanna=1.4" + nl
         + "minecraft:savanna_plateau=1.3" + nl
         + "minecraft:desert=1.3" + nl
         + "minecraft:meadow=1.5" + nl
         + "minecraft:cherry_grove=1.5" + nl
         + "minecraft:beach=1.3" + nl
         + "minecraft:snowy_beach=1.2" + nl + nl

         // ── Normal (slight variation around 1.0) ─────────────────────────────
         + "# \u2500\u2500 Normal (slight variation around 1.0) \u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500" + nl
         + "minecraft:forest=1.1" + nl
         + "minecraft:birch_forest=1.1" + nl
         + "minecraft:old_growth_birch_forest=1.0" + nl
         + "minecraft:old_growth_pine_taiga=0.9" + nl
         + "minecraft:old_growth_spruce_taiga=0.9" + nl
         + "minecraft:taiga=1.0" + nl
         + "minecraft:snowy_taiga=0.9" + nl
         + "minecraft:snowy_plains=0.9" + nl
         + "minecraft:mushroom_fields=1.1" + nl
         + "minecraft:stony_shore=0.9" + nl + nl

         // ── Slow (x < 1.0) ───────────────────────────────────────────────────
         + "# \u2500\u2500 Slow (x < 1.0) \u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500" + nl
         + "minecraft:swamp=0.6" + nl
         + "minecraft:mangrove_swamp=0.5" + nl
         + "minecraft:jungle=0.7" + nl
         + "minecraft:bamboo_jungle=0.6" + nl
         + "minecraft:sparse_jungle=0.8" + nl
         + "minecraft:dark_forest=0.8" + nl
         + "minecraft:river=0.7" + nl
         + "minecraft:frozen_river=0.6" + nl
         + "minecraft:ocean=0.7" + nl
         + "minecraft:deep_ocean=0.6" + nl
         + "minecraft:cold_ocean=0.7" + nl
         + "minecraft:deep_cold_ocean=0.6" + nl
         + "minecraft:lukewarm_ocean=0.7" + nl
         + "minecraft:deep_lukewarm_ocean=0.6" + nl
         + "minecraft:warm_ocean=0.8" + nl
         + "minecraft:frozen_ocean=0.5" + nl
         + "minecraft:deep_frozen_ocean=0.4" + nl
         + "minecraft:deep_dark=0.4" + nl
         + "minecraft:dripstone_caves=0.6" + nl
         + "minecraft:lush_caves=0.7" + nl + nl

         // ── Mountains ────────────────────────────────────────────────────────
         + "# \u2500\u2500 Mountains \u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500" + nl
         + "minecraft:windswept_hills=0.8" + nl
         + "minecraft:windswept_gravelly_hills=0.7" + nl
         + "minecraft:windswept_forest=0.7" + nl
         + "minecraft:windswept_savanna=1.0" + nl
         + "minecraft:jagged_peaks=0.5" + nl
         + "minecraft:frozen_peaks=0.5" + nl
         + "minecraft:stony_peaks=0.6" + nl
         + "minecraft:snowy_slopes=0.6" + nl
         + "minecraft:ice_spikes=0.5" + nl
         + "minecraft:grove=0.8" + nl + nl

         // ── Nether ───────────────────────────────────────────────────────────
         + "# \u2500\u2500 Nether \u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500" + nl
         + "minecraft:nether_wastes=1.0" + nl
         + "minecraft:soul_sand_valley=0.4" + nl
         + "minecraft:crimson_forest=0.8" + nl
         + "minecraft:warped_forest=0.8" + nl
         + "minecraft:basalt_deltas=0.5" + nl + nl

         // ── The End ──────────────────────────────────────────────────────────
         + "# \u2500\u2500 The End \u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500" + nl
         + "minecraft:the_end=1.0" + nl
         + "minecraft:end_highlands=0.9" + nl
         + "minecraft:end_midlands=0.9" + nl
         + "minecraft:end_barrens=0.8" + nl
         + "minecraft:small_end_islands=0.7" + nl + nl

         // ── Terralith ─────────────────────────────────────────────────────────
         + "# \u2500\u2500 Terralith \u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500" + nl
         + "# Fast (open plains/valleys) = 1.4 | Normal (forests/lowlands) = 1.1" + nl
         + "# Slow (mountains/canyons/cliffs/jungles) = 0.7 | Sky/special = 0.5" + nl
         + "# Fast (1.4):" + nl
         + "terralith:ancient_sands=1.4" + nl
         + "terralith:arid_highlands=1.4" + nl
         + "terralith:blooming_plateau=1.4" + nl
         + "terralith:blooming_valley=1.4" + nl
         + "terralith:brushland=1.4" + nl
         + "terralith:cold_shrubland=1.4" + nl
         + "terralith:gravel_beach=1.4" + nl
         + "terralith:gravel_desert=1.4" + nl
         + "terralith:highlands=1.4" + nl
         + "terralith:hot_shrubland=1.4" + nl
         + "terralith:lavender_valley=1.4" + nl
         + "terralith:lush_valley=1.4" + nl
         + "terralith:moonlight_valley=1.4" + nl
         + "terralith:mountain_steppe=1.4" + nl
         + "terralith:sakura_valley=1.4" + nl
         + "terralith:shield_clearing=1.4";

         // Begins with a separator because the first string ends on the shield_clearing entry
         // without one. Removing it would merge that entry with the shrubland line, leaving a
         // value that fails to parse.
         String s1 = nl
         + "terralith:shrubland=1.4" + nl
         + "terralith:steppe=1.4" + nl
         + "terralith:temperate_highlands=1.4" + nl
         + "terralith:valley_clearing=1.4" + nl
         + "# Normal (1.1):" + nl
         + "terralith:alpha_islands=1.1" + nl
         + "terralith:alpha_islands_winter=1.1" + nl
         + "terralith:alpine_grove=1.1" + nl
         + "terralith:birch_taiga=1.1" + nl
         + "terralith:cloud_forest=1.1" + nl
         + "terralith:desert_oasis=1.1" + nl
         + "terralith:forested_highlands=1.1" + nl
         + "terralith:lavender_forest=1.1" + nl
         + "terralith:lush_desert=1.1" + nl
         + "terralith:moonlight_grove=1.1" + nl
         + "terralith:orchid_swamp=1.1" + nl
         + "terralith:red_oasis=1.1" + nl
         + "terralith:sakura_grove=1.1" + nl
         + "terralith:shield=1.1" + nl
         + "terralith:snowy_badlands=1.1" + nl
         + "terralith:snowy_cherry_grove=1.1" + nl
         + "terralith:snowy_maple_forest=1.1" + nl
         + "terralith:snowy_shield=1.1" + nl
         + "terralith:warm_river=1.1" + nl
         + "terralith:wintry_forest=1.1" + nl
         + "terralith:wintry_lowlands=1.1" + nl
         + "terralith:yellowstone=1.1" + nl
         + "# Slow (0.7):" + nl
         + "terralith:alpine_highlands=0.7" + nl
         + "terralith:amethyst_canyon=0.7" + nl
         + "terralith:amethyst_rainforest=0.7" + nl
         + "terralith:ashen_savanna=0.7" + nl
         + "terralith:basalt_cliffs=0.7" + nl
         + "terralith:bryce_canyon=0.7" + nl
         + "terralith:caldera=0.7" + nl
         + "terralith:desert_canyon=0.7" + nl
         + "terralith:desert_spires=0.7" + nl
         + "terralith:emerald_peaks=0.7" + nl
         + "terralith:fractured_savanna=0.7" + nl
         + "terralith:frozen_cliffs=0.7" + nl
         + "terralith:glacial_chasm=0.7" + nl
         + "terralith:granite_cliffs=0.7" + nl
         + "terralith:haze_mountain=0.7" + nl
         + "terralith:ice_marsh=0.7" + nl
         + "terralith:jungle_mountains=0.7" + nl
         + "terralith:painted_mountains=0.7" + nl
         + "terralith:rocky_jungle=0.7" + nl
         + "terralith:rocky_mountains=0.7" + nl
         + "terralith:rocky_shrubland=0.7" + nl
         + "terralith:sandstone_valley=0.7" + nl
         + "terralith:savanna_badlands=0.7" + nl
         + "terralith:savanna_slopes=0.7" + nl
         + "terralith:scarlet_mountains=0.7" + nl
         + "terralith:siberian_grove=0.7" + nl
         + "terralith:siberian_taiga=0.7" + nl
         + "terralith:stony_spires=0.7" + nl
         + "terralith:tropical_jungle=0.7" + nl
         + "terralith:volcanic_crater=0.7" + nl
         + "terralith:volcanic_peaks=0.7" + nl
         + "terralith:warped_mesa=0.7" + nl
         + "terralith:white_cliffs=0.7" + nl
         + "terralith:white_mesa=0.7" + nl
         + "terralith:windswept_spires=0.7" + nl
         + "terralith:yosemite_cliffs=0.7" + nl
         + "terralith:yosemite_lowlands=0.7" + nl
         + "# Sky (0.5):" + nl
         + "terralith:mirage_isles=0.5" + nl
         + "terralith:skylands=0.5" + nl
         + "terralith:skylands_autumn=0.5" + nl
         + "terralith:skylands_spring=0.5" + nl
         + "terralith:skylands_summer=0.5" + nl
         + "terralith:skylands_winter=0.5" + nl;

        try {
            // Creates any missing parent folders; it does nothing if they already exist.
            Files.createDirectories(CONFIG_PATH.getParent());
            // The two strings are joined in order, so the content of the first must stay first.
            // Files.writeString writes UTF-8 and replaces any file already at the path.
            Files.writeString(CONFIG_PATH, s + s1);
            MivaTixMod.LOGGER.info("[MivaTix] Created biome speed config: {}", CONFIG_PATH);
        } catch (IOException e) {
            // The error is only logged. load() still tries to read the path, fails, logs again and
            // keeps the defaults.
            MivaTixMod.LOGGER.error("[MivaTix] Cannot create biome speed config: {}", e.getMessage());
        }
    }
}
