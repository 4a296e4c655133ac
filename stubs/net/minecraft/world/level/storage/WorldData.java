// Stand-in for Minecraft 1.20.1: WorldData. Plain; only what MivaTix uses.
package net.minecraft.world.level.storage;

import net.minecraft.world.level.levelgen.WorldOptions;

public interface WorldData {
    String m_5462_();

    WorldOptions m_246337_();
}
