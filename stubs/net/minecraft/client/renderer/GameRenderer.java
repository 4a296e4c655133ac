// Stand-in for Minecraft 1.20.1: GameRenderer. Plain; only what MivaTix uses.
package net.minecraft.client.renderer;

public class GameRenderer {
    private static final ShaderInstance POSITION_COLOR_TEX = new ShaderInstance("position_color_tex");
    private static final ShaderInstance POSITION_TEX = new ShaderInstance("position_tex");

    public static ShaderInstance m_172814_() { return POSITION_COLOR_TEX; }

    public static ShaderInstance m_172817_() { return POSITION_TEX; }
}
