// Stand-in for Minecraft 1.20.1: Horse. Plain; only what MivaTix uses.
package net.minecraft.world.entity.animal.horse;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class Horse extends AbstractHorse {
    public Horse(EntityType<Horse> type, Level level) { super(type, level); }
}
