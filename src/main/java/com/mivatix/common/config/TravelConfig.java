/*
 * Holds travel-cost and map settings as static fields, reads them from a key=value file in the
 * mod's folder under the Forge config directory, and can rewrite that file from the fields. load()
 * writes a built-in template when the file is absent, resets every field to its default, then
 * parses each line, clamping numbers into range. boat_item and ocean_biome lines only collect raw
 * patterns; resolveBoatItems and resolveOceanBiomes must run after load to expand them against the
 * item registry and a caller-supplied biome registry. regenConfig writes the template and then
 * patches it with the fields' current values.
 */
package com.mivatix.common.config;

import com.mivatix.MivaTixMod;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.biome.Biome;
import net.minecraftforge.fml.loading.FMLPaths;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Цены на перемещение. Читается из config/mivatix/mivatix_travel.properties.
 *
 * Формат файла:
 * <pre>
 * food_item=minecraft:cooked_beef    # предмет еды (registry ID)
 * food_per_100_blocks=1.0            # единиц еды за 100 блоков
 * </pre>
 *
 * Расчёт стоимости:
 *   foodCost = foodOnDeparture + (distanceBlocks / 100) * foodPer100Blocks
 */
public class TravelConfig {

    // ── Defaults ──────────────────────────────────────────────────────────────
    public static final String  DEFAULT_FOOD_ITEM      = "minecraft:bread";
    /**
     * Worked value: with the defaults, a 300-block trip costs 10 + 3 * 1.0 = 13 items.
     */
    public static final double  DEFAULT_FOOD_PER_100   = 1.0;   // 1 хлеб за 100 блоков
    public static final int     DEFAULT_FOOD_ON_DEPART = 10;    // 10 хлебов при старте пути

    // ── Текущие значения ──────────────────────────────────────────────────────
    private static String foodItem           = DEFAULT_FOOD_ITEM;
    /**
     * Never negative after load, because parsing clamps it to at least 0.0.
     */
    private static double foodPer100Blocks   = DEFAULT_FOOD_PER_100;
    /**
     * Flat part of every trip's cost; load clamps it to at least 0.
     */
    private static int    foodOnDeparture    = DEFAULT_FOOD_ON_DEPART;

    // Множитель скорости при езде на лошади (1.0 = без ускорения)
    public static final double DEFAULT_HORSE_SPEED_MULT = 1.5;
    /**
     * load clamps this to at least 1.0, so it never slows travel.
     */
    private static       double horseSpeedMultiplier = DEFAULT_HORSE_SPEED_MULT;

    // ── Иконки на карте ────────────────────────────────────────────────────
    /** Размер иконки игрока на карте в пикселях экрана (4..64). */
    public static final int DEFAULT_PLAYER_ICON_SIZE = 16;
    /**
     * Horse and destination icon sizes share the 4..64 clamp that load applies to the player icon.
     */
    public static final int DEFAULT_HORSE_ICON_SIZE  = 18;
    public static final int DEFAULT_DEST_ICON_SIZE   = 14;
    private static int playerIconSize = DEFAULT_PLAYER_ICON_SIZE;
    private static int horseIconSize  = DEFAULT_HORSE_ICON_SIZE;
    private static int destIconSize   = DEFAULT_DEST_ICON_SIZE;
    /** Показывать ли на карте других игроков сервера. */
    private static boolean showOtherPlayers = true;
    /** Включены ли случайные события во время путешествия. По умолчанию выключены. */
    private static boolean randomEventsEnabled = false;
    /** Дальность прорисовки во время путешествия (в чанках). 0 = не изменять. */
    private static int travelRenderDistance = 8;
    /** Время удержания кнопки (в тиках) для открытия Набора путешественника. 20 тиков = 1 сек. */
    private static int trailKitUseTicks = 100;

    /** Включено ли препятствие с морями. По умолчанию включено. */
    public static final boolean  DEFAULT_SAILING_ENABLED  = true;
    /** Множитель скорости при пересечении океанского биома с лодкой. */
    public static final double   DEFAULT_BOAT_SPEED_MULT  = 1.5;
    /**
     * When the file says anything other than "true" (case ignored), parseBoolean makes this false.
     */
    private static       boolean sailingEnabled  = DEFAULT_SAILING_ENABLED;
    /**
     * Like the horse multiplier, load clamps this to at least 1.0.
     */
    private static       double  boatSpeedMult   = DEFAULT_BOAT_SPEED_MULT;

    /**
     * Разрешённые предметы лодок — разворачиваются из паттернов (поддерживается *).
     * Заполняется при load() и в resolveBoatItems().
     */
    private static Set<String> boatItems   = new HashSet<>();
    /** Океанические биомы — разворачиваются из паттернов (поддерживается *). */
    private static Set<String> oceanBiomes = new HashSet<>();

    /** Показывать ли своё ник под стрелкой на карте. */
    private static boolean showOwnNick    = true;
    /** Показывать ли ники других игроков на карте. */
    private static boolean showOtherNicks = true;

    // ── Геттеры ───────────────────────────────────────────────────────────────
    public static String getFoodItem()           { return foodItem; }
    /**
     * Getters return the value from the last load; callers reading before load see the defaults
     * declared above.
     */
    public static double getFoodPer100Blocks()   { return foodPer100Blocks; }
    public static int    getFoodOnDeparture()    { return foodOnDeparture; }
    public static double getHorseSpeedMultiplier() { return horseSpeedMultiplier; }
    public static int    getPlayerIconSize()     { return playerIconSize; }
    public static boolean isShowOtherPlayers()   { return showOtherPlayers; }
    public static boolean isSailingEnabled()           { return sailingEnabled; }
    public static double  getBoatSpeedMult()           { return boatSpeedMult; }
    /** Разрешённые ID предметов-лодок (развёрнуты из паттернов). */
    public static Set<String> getBoatItems()           { return boatItems; }
    /** ID океанских биомов (развёрнуты из паттернов). */
    public static Set<String> getOceanBiomes()         { return oceanBiomes; }

    // ── Хранение паттернов (для перезаписи файла при сохранении) ─────────────
    /** Сырые паттерны boat_item (могут содержать *). */
    private static final Set<String> boatItemPatterns   = new HashSet<>();
    /** Сырые паттерны ocean_biome (могут содержать *). */
    private static final Set<String> oceanBiomePatterns = new HashSet<>();

    /**
     * Проверяет, совпадает ли строка {@code id} с паттерном {@code pattern}.
     * Поддерживаемые форматы:
     * <ul>
     *   <li>{@code *contains} — ID содержит подстроку {@code contains}</li>
     *   <li>{@code startsWith*} — ID начинается с {@code startsWith}</li>
     *   <li>{@code exact} — точное совпадение строки</li>
     * </ul>
     */
    private static boolean matchesPattern(String id, String pattern) {
        // A leading star wins, so "*x*" tests for the literal substring "x*", and a lone "*"
        // becomes contains(""), which matches every ID.
        if (pattern.startsWith("*"))
            return id.contains(pattern.substring(1));
        // Example: "minecraft:*" matches "minecraft:oak_boat" because the prefix "minecraft:" is
        // kept.
        if (pattern.endsWith("*"))
            return id.startsWith(pattern.substring(0, pattern.length() - 1));
        // A star in the middle, as in "a*b", gets no wildcard handling and only matches the exact
        // text "a*b".
        return id.equals(pattern);
    }

    /**
     * Разворачивает паттерны boat_item в конкретные ID предметов через реестр Forge.
     * Паттерн с * проходит по всем зарегистрированным предметам.
     */
    public static void resolveBoatItems() {
        // Clearing first drops the raw patterns that load put into boatItems, so after this call
        // the set holds only concrete IDs.
        boatItems.clear();
        // Reads the patterns collected by the last load; calling this before load leaves boatItems
        // empty.
        for (String pattern : boatItemPatterns) {
            if (pattern.contains("*")) {
                // Every wildcard pattern walks the whole item registry, so the item registry must
                // already be filled when this runs.
                for (Map.Entry<ResourceKey<Item>, Item> e : ForgeRegistries.ITEMS.getEntries()) {
                    // The registry key's string form is what the pattern is tested against, so
                    // patterns must be written in that same "namespace:path" text.
                    String id = e.getKey().m_135782_().toString();
                    // A Set is used, so an item matched by two patterns is stored once.
                    if (matchesPattern(id, pattern)) boatItems.add(id);
                }
            } else {
                // Конкретный ID — добавляем как есть
                boatItems.add(pattern);
            }
        }
    }

    /**
     * Разворачивает паттерны ocean_biome в конкретные ID биомов через переданный реестр.
     * Exact-ID паттерны обрабатываются без доступа к реестру.
     */
    public static void resolveOceanBiomes(Registry<Biome> biomeReg) {
        // Clearing first replaces the raw patterns that load placed in oceanBiomes with the
        // expanded result.
        oceanBiomes.clear();
        for (String pattern : oceanBiomePatterns) {
            // A pattern such as "a*b", with the star in the middle, still takes this branch, but
            // matchesPattern only accepts an ID equal to "a*b".
            if (pattern.contains("*")) {
                // Проход по реестру: если паттерн не матчится — ничего не добавлено
                biomeReg.m_6566_().forEach(rl -> {
                    // Example: "*ocean" adds "minecraft:deep_cold_ocean", since that ID contains
                    // "ocean".
                    String id = rl.toString();
                    if (matchesPattern(id, pattern)) oceanBiomes.add(id);
                });
            } else {
                // Exact-ID — не требуем вхождения в реестр
                oceanBiomes.add(pattern);
            }
        }
    }
    public static boolean isShowOwnNick()        { return showOwnNick; }
    public static boolean isShowOtherNicks()     { return showOtherNicks; }

    /**
     * Random events are off unless the file sets this key to true.
     */
    public static boolean isRandomEventsEnabled() { return randomEventsEnabled; }
    /**
     * Zero is allowed here; load clamps only negatives, raising them to 0.
     */
    public static int getTravelRenderDistance()   { return travelRenderDistance; }
    /**
     * At least 1 after load; the default of 100 ticks is five seconds.
     */
    public static int getTrailKitUseTicks()       { return trailKitUseTicks; }
    public static int getHorseIconSize()          { return horseIconSize; }
    public static int getDestIconSize()           { return destIconSize; }

    // ── Расчёт стоимости ──────────────────────────────────────────────────────
    /**
     * Возвращает суммарную стоимость (в единицах предмета).
     * formula: foodOnDeparture + (distanceBlocks / 100) * foodPer100Blocks
     *
     * @param distanceBlocks расстояние в блоках
     */
    public static double totalFoodCost(double distanceBlocks) {
        // Not rounded and not clamped: 250 blocks with the defaults gives 10 + 2.5 * 1.0 = 12.5.
        return foodOnDeparture + (distanceBlocks / 100.0) * foodPer100Blocks;
    }

    // ── Загрузка ──────────────────────────────────────────────────────────────
    public static void load() {
        // If the template cannot be written, readAllLines below fails and load returns with
        // defaults in place.
        if (!Files.exists(CONFIG_PATH)) {
            createDefault();
        }
        // Reset to defaults BEFORE reading File, so missing keys get their default value
        foodItem           = DEFAULT_FOOD_ITEM;
        foodPer100Blocks   = DEFAULT_FOOD_PER_100;
        foodOnDeparture    = DEFAULT_FOOD_ON_DEPART;
        horseSpeedMultiplier = DEFAULT_HORSE_SPEED_MULT;
        playerIconSize              = DEFAULT_PLAYER_ICON_SIZE;
        horseIconSize               = DEFAULT_HORSE_ICON_SIZE;
        destIconSize                = DEFAULT_DEST_ICON_SIZE;
        showOtherPlayers            = true;
        showOwnNick                 = true;
        showOtherNicks              = true;
        randomEventsEnabled         = false;
        travelRenderDistance        = 8;
        trailKitUseTicks            = 100;
        sailingEnabled              = DEFAULT_SAILING_ENABLED;
        boatSpeedMult               = DEFAULT_BOAT_SPEED_MULT;
        // Resolved sets are cleared too, so IDs expanded by an earlier resolve call do not survive
        // a reload.
        boatItems.clear();
        oceanBiomes.clear();
        // Очищать паттерны тоже — иначе при повторной загрузке они накапливаются
        boatItemPatterns.clear();
        oceanBiomePatterns.clear();

        List<String> lines;
        try {
            // readAllLines decodes as UTF-8, so a file in another encoding with non-ASCII bytes
            // fails here and the defaults stay.
            lines = Files.readAllLines(CONFIG_PATH);
        } catch (IOException e) {
            MivaTixMod.LOGGER.error("[MivaTix] Cannot read travel config: {}", e.getMessage());
            // On a read failure the method returns early, skipping the summary log, with every
            // field at its default and both pattern sets empty.
            return;
        }

        for (String raw : lines) {
            String line = raw.trim();
            // Whole-line comments start with "#" after trimming; blank lines are skipped as well.
            if (line.isEmpty() || line.startsWith("#")) continue;
            int eq = line.indexOf('=');
            // A line with no "=" gives -1 and one starting with "=" gives 0; both are skipped, so
            // keys need at least one character.
            if (eq < 1) continue;
            String key = line.substring(0, eq).trim();
            String val = line.substring(eq + 1).trim();
            // Strip inline comment (" # ..." or "\t# ...")
            int ci = val.indexOf(" #");
            if (ci < 0) ci = val.indexOf("\t#");
            if (ci >= 0) val = val.substring(0, ci).trim();

            // Unknown keys fall through silently. A scalar key that appears twice takes its last
            // value.
            switch (key) {
                // The item ID is taken as written, with no registry check and no check for an
                // empty value.
                case "food_item"          -> foodItem = val;
                case "food_per_100_blocks" -> {
                    // Negative values become 0.0; text that does not parse is logged and the
                    // default stays.
                    try { foodPer100Blocks = Math.max(0.0, Double.parseDouble(val)); }
                    catch (NumberFormatException e) {
                        MivaTixMod.LOGGER.warn("[MivaTix] Bad food_per_100_blocks: {}", val);
                    }
                }
                case "horse_speed_multiplier" -> {
                    try { horseSpeedMultiplier = Math.max(1.0, Double.parseDouble(val)); }
                    catch (NumberFormatException e) {
                        MivaTixMod.LOGGER.warn("[MivaTix] Bad horse_speed_multiplier: {}", val);
                    }
                }
                case "player_icon_size" -> {
                    // Clamps into 4..64: 100 becomes 64 and 2 becomes 4.
                    try { playerIconSize = Math.max(4, Math.min(64, Integer.parseInt(val))); }
                    catch (NumberFormatException e) {
                        MivaTixMod.LOGGER.warn("[MivaTix] Bad player_icon_size: {}", val);
                    }
                }
                case "horse_icon_size" -> {
                    try { horseIconSize = Math.max(4, Math.min(64, Integer.parseInt(val))); }
                    catch (NumberFormatException e) {
                        MivaTixMod.LOGGER.warn("[MivaTix] Bad horse_icon_size: {}", val);
                    }
                }
                // Any text other than "true", ignoring case, including a typo such as "yes", reads
                // as false.
                case "show_other_players" -> showOtherPlayers = Boolean.parseBoolean(val);
                case "show_own_nick"      -> showOwnNick = Boolean.parseBoolean(val);
                case "show_other_nicks"   -> showOtherNicks = Boolean.parseBoolean(val);
                case "random_events_enabled" -> randomEventsEnabled = Boolean.parseBoolean(val);
                case "trail_kit_use_ticks"   -> {
                    // Values below 1, including 0, become 1.
                    try { trailKitUseTicks = Math.max(1, Integer.parseInt(val)); }
                    catch (NumberFormatException e) {
                        MivaTixMod.LOGGER.warn("[MivaTix] Bad trail_kit_use_ticks: {}", val);
                    }
                }
                case "travel_render_distance" -> {
                    // Negatives become 0, which the template describes as using the player's own
                    // setting.
                    try { travelRenderDistance = Math.max(0, Integer.parseInt(val)); }
                    catch (NumberFormatException e) {
                        MivaTixMod.LOGGER.warn("[MivaTix] Bad travel_render_distance: {}", val);
                    }
                }
                case "dest_icon_size" -> {
                    try { destIconSize = Math.max(4, Math.min(64, Integer.parseInt(val))); }
                    catch (NumberFormatException e) {
                        MivaTixMod.LOGGER.warn("[MivaTix] Bad dest_icon_size: {}", val);
                    }
                }
                case "food_on_departure" -> {
                    try { foodOnDeparture = Math.max(0, Integer.parseInt(val)); }
                    catch (NumberFormatException e) {
                        MivaTixMod.LOGGER.warn("[MivaTix] Bad food_on_departure: {}", val);
                    }
                }
                case "sailing_enabled"  -> sailingEnabled = Boolean.parseBoolean(val);
                case "boat_speed_multiplier" -> {
                    try { boatSpeedMult = Math.max(1.0, Double.parseDouble(val)); }
                    catch (NumberFormatException e) {
                        MivaTixMod.LOGGER.warn("[MivaTix] Bad boat_speed_multiplier: {}", val);
                    }
                }
                // Each boat_item line adds one pattern, and repeats collapse in the Set. The raw
                // text also goes into boatItems, so until resolveBoatItems runs, the set may hold
                // strings with a star in them.
                case "boat_item"  -> {
                    String t = val.trim();
                    if (!t.isEmpty()) { boatItemPatterns.add(t); boatItems.add(t); }
                }
                case "ocean_biome" -> {
                    // Разворот паттернов выполняется в resolveOceanBiomes
                    String t = val.trim();
                    // As with boat_item, the raw pattern goes into oceanBiomes until
                    // resolveOceanBiomes replaces it with expanded IDs.
                    if (!t.isEmpty()) { oceanBiomePatterns.add(t); oceanBiomes.add(t); }
                }
            }
        }

        // Only the four cost and speed values are logged; icon, map and sailing settings do not
        // appear.
        MivaTixMod.LOGGER.info("[MivaTix] Travel config: item={}, per100={}, departure={}, horse_mult={}",
            foodItem, foodPer100Blocks, foodOnDeparture, horseSpeedMultiplier);
    }

    // ── Удалить и пересоздать конфиг ──────────
    public static void regenConfig() {
        // A failed delete is ignored, because the writeString inside createDefault replaces the
        // file's contents anyway.
        try { Files.deleteIfExists(CONFIG_PATH); } catch (Exception ignored) {}
        // If createDefault fails to write, patchConfigFile cannot read the file and only logs the
        // error.
        createDefault();
        // После createDefault переписываем файл с текущими значениями полей
        patchConfigFile();
    }

    /**
     * Читает существующий файл потрочно и заменяет значения на текущие из полей,
     * сохраняя все комментарии и структуру оригинального файла.
     */
    private static void patchConfigFile() {
        try {
            String nl = System.lineSeparator();
            List<String> lines = Files.readAllLines(CONFIG_PATH);
            StringBuilder out = new StringBuilder();
            // Tracks which multi-line keys have already been written, so their full pattern sets
            // are emitted exactly once.
            java.util.Set<String> writtenKeys = new java.util.HashSet<>(); // для многострочных ключей
            for (String line : lines) {
                String trimmed = line.trim();
                // Comment and blank lines are copied unchanged, so the template's explanations
                // survive.
                if (trimmed.isEmpty() || trimmed.startsWith("#")) {
                    out.append(line).append(nl); continue;
                }
                int eq = trimmed.indexOf('=');
                // Lines with no usable key are copied through, matching how load skips them.
                if (eq < 1) { out.append(line).append(nl); continue; }
                // Each recognised key line is rebuilt from scratch, so any inline comment on that
                // line is lost.
                String key = trimmed.substring(0, eq).trim();
                switch (key) {
                    // Only keys already present in the file get written. A field whose key is
                    // missing from the file is not added.
                    case "food_item"             -> out.append("food_item=").append(foodItem).append(nl);
                    case "food_per_100_blocks"   -> out.append("food_per_100_blocks=").append(foodPer100Blocks).append(nl);
                    case "food_on_departure"     -> out.append("food_on_departure=").append(foodOnDeparture).append(nl);
                    case "horse_speed_multiplier"-> out.append("horse_speed_multiplier=").append(horseSpeedMultiplier).append(nl);
                    case "player_icon_size"      -> out.append("player_icon_size=").append(playerIconSize).append(nl);
                    case "horse_icon_size"       -> out.append("horse_icon_size=").append(horseIconSize).append(nl);
                    case "dest_icon_size"        -> out.append("dest_icon_size=").append(destIconSize).append(nl);
                    case "show_other_players"    -> out.append("show_other_players=").append(showOtherPlayers).append(nl);
                    case "show_own_nick"         -> out.append("show_own_nick=").append(showOwnNick).append(nl);
                    case "show_other_nicks"      -> out.append("show_other_nicks=").append(showOtherNicks).append(nl);
                    case "random_events_enabled" -> out.append("random_events_enabled=").append(randomEventsEnabled).append(nl);
                    case "travel_render_distance"-> out.append("travel_render_distance=").append(travelRenderDistance).append(nl);
                    case "trail_kit_use_ticks"   -> out.append("trail_kit_use_ticks=").append(trailKitUseTicks).append(nl);
                    case "sailing_enabled"       -> out.append("sailing_enabled=").append(sailingEnabled).append(nl);
                    case "boat_speed_multiplier" -> out.append("boat_speed_multiplier=").append(boatSpeedMult).append(nl);
                    // Многострочные ключи: пишем все значения только при первом вхождении, остальные пропускаем
                    case "boat_item" -> {
                        if (!writtenKeys.contains("boat_item")) {
                            writtenKeys.add("boat_item");
                            for (String p : boatItemPatterns) out.append("boat_item=").append(p).append(nl);
                        }
                    }
                    // Handled the same way as boat_item: all patterns are written where the first
                    // ocean_biome line was.
                    case "ocean_biome" -> {
                        if (!writtenKeys.contains("ocean_biome")) {
                            writtenKeys.add("ocean_biome");
                            for (String p : oceanBiomePatterns) out.append("ocean_biome=").append(p).append(nl);
                        }
                    }
                    // Unrecognised keys keep their original line text.
                    default -> out.append(line).append(nl);
                }
            }
            // The rebuilt text replaces the file's contents in one write.
            Files.writeString(CONFIG_PATH, out.toString());
        } catch (Exception e) {
            // All failures, including I/O errors, are logged and not rethrown, so callers cannot
            // tell whether the patch was applied.
            MivaTixMod.LOGGER.error("[MivaTix] Failed to patch config: {}", e.getMessage());
        }
    }

    private static void createDefault() {
        String nl = System.lineSeparator();
        // Each value in the template matches its DEFAULT_ constant or initial field value.
        // patchConfigFile rewrites only keys present here, so any new setting needs a line in this
        // template too.
        String c =
            "# MivaTix — travel resource config" + nl + "#" + nl +
            "# food_item           — registry ID of the item consumed during travel." + nl +
            "#                       Must be a valid item ID, e.g. minecraft:cooked_beef." + nl +
            "# food_per_100_blocks — how many food items are consumed per 100 blocks travelled." + nl +
            "#                       Fractional values are supported (e.g. 0.5 = 1 item per 200 blocks)." + nl +
            "# food_on_departure   — flat number of food items consumed when starting a journey." + nl +
            "#                       Set to 0 to disable the departure cost." + nl + nl +
            "food_item=minecraft:bread" + nl +
            "food_per_100_blocks=1.0" + nl +
            "food_on_departure=10" + nl +
            "# horse_speed_multiplier — speed multiplier when traveling on a tamed horse (min 1.0)." + nl +
            "horse_speed_multiplier=1.5" + nl +
            "# Map icon sizes in screen pixels (4-64). 16 = default." + nl +
            "player_icon_size=16" + nl +
            "horse_icon_size=18" + nl +
            "dest_icon_size=14" + nl +
            "# show_other_players — show other players on the map (true/false)." + nl +
            "show_other_players=true" + nl +
            "# show_own_nick — show your own nickname under your map marker." + nl +
            "show_own_nick=true" + nl +
            "# show_other_nicks — show nicknames of other players on the map." + nl +
            "show_other_nicks=true" + nl +
            "# random_events_enabled — enable random events during travel (true/false). Default: false." + nl +
            "random_events_enabled=false" + nl +
            "# travel_render_distance — render distance (chunks) during travel. 0 = use player setting." + nl +
            "travel_render_distance=8" + nl +
            "# trail_kit_use_ticks — hold time in ticks to open Trail Kit (20 ticks = 1 second)." + nl +
            "trail_kit_use_ticks=100" + nl + nl +
            "# \u2500\u2500 Sailing mechanic \u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500" + nl +
            "# sailing_enabled — if false, boat is not required for ocean travel (default: true)." + nl +
            "sailing_enabled=true" + nl +
            "# boat_speed_multiplier — speed multiplier when crossing ocean biomes with a boat." + nl +
            "boat_speed_multiplier=1.5" + nl +
            "# boat_item — one line per item that counts as a boat." + nl +
            "#             Supports wildcards: *boat matches any ID containing \"boat\"." + nl +
            "#             Example:  boat_item=*boat   adds all items with \"boat\" in ID." + nl +
            "boat_item=minecraft:oak_boat" + nl +
            "boat_item=minecraft:spruce_boat" + nl +
            "boat_item=minecraft:birch_boat" + nl +
            "boat_item=minecraft:jungle_boat" + nl +
            "boat_item=minecraft:acacia_boat" + nl +
            "boat_item=minecraft:dark_oak_boat" + nl +
            "boat_item=minecraft:mangrove_boat" + nl +
            "boat_item=minecraft:cherry_boat" + nl +
            "boat_item=minecraft:bamboo_raft" + nl +
            "# ocean_biome — one line per biome ID that requires a boat to cross." + nl +
            "#               Supports wildcards: *ocean matches any biome ID containing \"ocean\"." + nl +
            "#               Example:  ocean_biome=*ocean   adds all biomes with \"ocean\" in ID." + nl +
            "ocean_biome=minecraft:ocean" + nl +
            "ocean_biome=minecraft:deep_ocean" + nl +
            "ocean_biome=minecraft:frozen_ocean" + nl +
            "ocean_biome=minecraft:deep_frozen_ocean" + nl +
            "ocean_biome=minecraft:cold_ocean" + nl +
            "ocean_biome=minecraft:deep_cold_ocean" + nl +
            "ocean_biome=minecraft:lukewarm_ocean" + nl +
            "ocean_biome=minecraft:deep_lukewarm_ocean" + nl +
            "ocean_biome=minecraft:warm_ocean" + nl;

        try {
            // Creates the mod's config folder and the GUI texture folder, so both exist even on
            // first start.
            Files.createDirectories(CONFIG_PATH.getParent());
            Files.createDirectories(TEXTURES_DIR);
            // Overwrites any existing file; load calls this only when the file is missing.
            Files.writeString(CONFIG_PATH, c);
            MivaTixMod.LOGGER.info("[MivaTix] Created travel config: {}", CONFIG_PATH);
        } catch (IOException e) {
            MivaTixMod.LOGGER.error("[MivaTix] Cannot create travel config: {}", e.getMessage());
        }
    }

    /**
     * The three paths are computed once, during class initialization, from the Forge config
     * directory.
     */
    public static final Path MOD_CONFIG_DIR = FMLPaths.CONFIGDIR.get().resolve("mivatix");
    public static final Path TEXTURES_DIR   = MOD_CONFIG_DIR.resolve("textures").resolve("gui");
    /**
     * Declared after MOD_CONFIG_DIR, which it needs already set; the methods read it only after
     * class initialization has finished.
     */
    private static final Path CONFIG_PATH   = MOD_CONFIG_DIR.resolve("mivatix_travel.properties");
}
