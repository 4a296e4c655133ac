// Stand-in for Minecraft 1.20.1: Fluids. Plain; only what MivaTix uses.
package net.minecraft.world.level.material;

public class Fluids {
    public static final Fluid EMPTY = new Fluid("empty");
    public static final Fluid WATER = new Fluid("water");
    public static final Fluid f_76195_ = new Fluid("lava");
    public static final Fluid f_76194_ = new Fluid("flowing_lava");
}
