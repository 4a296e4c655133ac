/*
 * Describes a fixed travel destination: id, display text, map coordinates, travel time in ticks, a
 * dimension string, a target block position, a danger level and a biome tag. It also holds a
 * built-in table of eight destinations that getById searches by id. Every field is final, so
 * instances do not change after construction.
 */
package com.mivatix.common.travel;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

public class TravelLocation {
    public final String id;
    public final String displayName;
    public final String description;
    public final int worldMapX, worldMapY;
    public final int travelTimeTicks;
    public final String dimension;
    public final BlockPos destination;
    public final int dangerLevel; // 0=safe, 3=deadly
    public final String biomeType;

    /**
     * The mapX and mapY parameters are stored as worldMapX and worldMapY; the other arguments map
     * one-to-one onto fields of the same name.
     */
    public TravelLocation(String id, String displayName, String description,
                          int mapX, int mapY, int travelTimeTicks,
                          String dimension, BlockPos destination,
                          int dangerLevel, String biomeType) {
        this.id = id;
        this.displayName = displayName;
        this.description = description;
        this.worldMapX = mapX;
        this.worldMapY = mapY;
        this.travelTimeTicks = travelTimeTicks;
        this.dimension = dimension;
        this.destination = destination;
        this.dangerLevel = dangerLevel;
        this.biomeType = biomeType;
    }

    /**
     * Each entry's dimension is the string form of a Level key's location, so code that compares
     * dimensions must use that same string form. Map coordinates in this table lie between 10 and
     * 85, and danger levels span 0 to 3 as the field comment describes. The first entry has travel
     * time 0. The last two entries share block position (0, 64, 0) and differ only in their Level
     * key.
     */
    public static final TravelLocation[] DEFAULT_LOCATIONS = {
        new TravelLocation("spawn",        "Начало пути",     "Место, откуда всё началось.",                50, 50,  0,   Level.f_46428_.m_135782_().toString(), BlockPos.f_121853_,  0, "plains"),
        new TravelLocation("dark_forest",  "Тёмный лес",      "Густой лес, полный опасностей и тайн.",        20, 30,  200, Level.f_46428_.m_135782_().toString(), new BlockPos(500, 64, 500),   2, "dark_forest"),
        new TravelLocation("desert_temple","Пустынный храм",  "Забытый храм среди бесконечных песков.",       75, 70,  300, Level.f_46428_.m_135782_().toString(), new BlockPos(-800, 64, 300),  1, "desert"),
        new TravelLocation("mountain_peak","Вершина гор",     "Заснеженные пики, где живут ледяные чудовища.", 35, 15, 400, Level.f_46428_.m_135782_().toString(), new BlockPos(200, 100, -900),  2, "mountains"),
        new TravelLocation("ocean_ruins",  "Руины океана",    "Затонувший город древней цивилизации.",        80, 25,  350, Level.f_46428_.m_135782_().toString(), new BlockPos(-300, 40, -600),  1, "ocean"),
        new TravelLocation("swamp_village","Болотная деревня","Деревня на болоте, жители которой знают много секретов.",15, 65, 250, Level.f_46428_.m_135782_().toString(), new BlockPos(-600, 62, 700),   1, "swamp"),
        new TravelLocation("nether_gate",  "Врата Нижнего мира", "Портал в огненное измерение.",             60, 80,  500, Level.f_46429_.m_135782_().toString(), new BlockPos(0, 64, 0),       3, "nether"),
        new TravelLocation("end_portal",   "Врата Края",      "Переход в бесконечную пустоту.",               85, 10,  600, Level.f_46430_.m_135782_().toString(), new BlockPos(0, 64, 0),       3, "end"),
    };

    /**
     * Scans the table in order and returns the first entry whose id matches exactly, with case
     * counting. When nothing matches, including when id is null, the result is null, so callers
     * must check for it.
     */
    public static TravelLocation getById(String id) {
        for (TravelLocation loc : DEFAULT_LOCATIONS)
            if (loc.id.equals(id)) return loc;
        return null;
    }
}
