// Stand-in for Minecraft 1.20.1: AbstractHorse. Plain; only what MivaTix uses.
package net.minecraft.world.entity.animal.horse;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

public abstract class AbstractHorse extends Mob {
    private boolean tamed, saddled;

    protected AbstractHorse(EntityType<? extends AbstractHorse> type, Level level) { super(type, level); }

    public boolean m_6254_() { return saddled; }

    public boolean m_30614_() { return tamed; }

    public void setTamed(boolean tamed) { this.tamed = tamed; }

    public void setSaddled(boolean saddled) { this.saddled = saddled; }
}
