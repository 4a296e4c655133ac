// Stand-in for Minecraft 1.20.1: FluidState. Plain; only what MivaTix uses.
package net.minecraft.world.level.material;

public class FluidState {
    private final Fluid type;

    FluidState(Fluid type) { this.type = type; }

    public Fluid m_76152_() { return type; }

    public boolean m_76178_() { return type == Fluids.EMPTY; }
}
