// Stand-in for Minecraft 1.20.1: Fluid. Plain; only what MivaTix uses.
package net.minecraft.world.level.material;

public class Fluid {
    private final String name;
    private final FluidState state;

    Fluid(String name) {
        this.name = name;
        this.state = new FluidState(this);
    }

    /** Host side: the fluid's state (Fluid.defaultFluidState in Minecraft). */
    public FluidState m_76145_() { return state; }

    @Override public String toString() { return name; }
}
