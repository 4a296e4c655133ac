// Stand-in for Minecraft 1.20.1: Font. Plain; only what MivaTix uses.
package net.minecraft.client.gui;

/** Six pixels a character, nine a line; formatting codes (§x) take no room. */
public class Font {
    public final int lineHeight = 9;

    public static String strip(String text) { return text.replaceAll("§.", ""); }

    public int m_92895_(String text) { return strip(text).length() * 6; }
}
