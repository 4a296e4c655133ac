// Stand-in for Minecraft 1.20.1: PrimaryLevelData. Plain; only what MivaTix uses.
package net.minecraft.world.level.storage;

import net.minecraft.world.level.levelgen.WorldOptions;

public class PrimaryLevelData implements WorldData {
    private final String levelName;
    private final WorldOptions options;

    public PrimaryLevelData(String levelName, long seed) {
        this.levelName = levelName;
        this.options = new WorldOptions(seed);
    }

    @Override public String m_5462_() { return levelName; }

    @Override public WorldOptions m_246337_() { return options; }
}
