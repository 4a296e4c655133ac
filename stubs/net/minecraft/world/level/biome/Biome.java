// Stand-in for Minecraft 1.20.1: Biome. Plain; only what MivaTix uses.
package net.minecraft.world.level.biome;

public class Biome {
    private final int grassColor, foliageColor, waterColor;

    public Biome(int grassColor, int foliageColor, int waterColor) {
        this.grassColor = grassColor;
        this.foliageColor = foliageColor;
        this.waterColor = waterColor;
    }

    public int getGrassColor() { return grassColor; }

    public int getFoliageColor() { return foliageColor; }

    public int getWaterColor() { return waterColor; }
}
