// Stand-in for Minecraft 1.20.1: MapColor. Plain; only what MivaTix uses.
package net.minecraft.world.level.material;

public class MapColor {
    public static final MapColor NONE = new MapColor(0);
    public static final MapColor GRASS = new MapColor(0x7FB238);
    public static final MapColor SAND = new MapColor(0xF7E9A3);
    public static final MapColor FIRE = new MapColor(0xFF0000);
    public static final MapColor WATER = new MapColor(0x4040FF);
    public static final MapColor PLANT = new MapColor(0x007C00);
    public static final MapColor DIRT = new MapColor(0x976D4D);
    public static final MapColor STONE = new MapColor(0x707070);
    public static final MapColor WOOD = new MapColor(0x8F7748);
    public static final MapColor NETHER = new MapColor(0x700200);
    public static final MapColor f_283812_ = new MapColor(0x00D93A);

    public final int f_283871_;

    private MapColor(int col) { f_283871_ = col; }
}
