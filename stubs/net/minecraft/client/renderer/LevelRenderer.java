// Stand-in for Minecraft 1.20.1: LevelRenderer. Plain; only what MivaTix uses.
package net.minecraft.client.renderer;

/** Nothing is drawn; it only counts how often the world was asked to rebuild. */
public class LevelRenderer {
    private int allChangedCount;

    public void m_109826_() { allChangedCount++; }

    public int getAllChangedCount() { return allChangedCount; }
}
