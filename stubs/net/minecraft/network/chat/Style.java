// Stand-in for Minecraft 1.20.1: Style. Plain; only what MivaTix uses.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

public final class Style {
    public static final Style EMPTY = new Style(null, false);

    private final Integer color;
    private final boolean bold;

    private Style(Integer color, boolean bold) {
        this.color = color;
        this.bold = bold;
    }

    /** withColor(int rgb) */
    public Style m_178520_(int rgb) { return new Style(rgb & 0xFFFFFF, bold); }

    /** The style with a formatting applied: a colour format sets the colour, BOLD sets bold. */
    public Style applyFormat(ChatFormatting format) {
        if (format.getColor() != null) return new Style(format.getColor(), bold);
        if (format == ChatFormatting.BOLD) return new Style(color, true);
        return this;
    }
}
