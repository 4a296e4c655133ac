// Stand-in for Minecraft 1.20.1: ChatFormatting. Plain; only what MivaTix uses.
package net.minecraft;

public enum ChatFormatting {
    GRAY('7', 0xAAAAAA),
    RED('c', 0xFF5555),
    BOLD('l', null);

    private final char code;
    private final Integer color;

    ChatFormatting(char code, Integer color) {
        this.code = code;
        this.color = color;
    }

    /** The RGB colour, or null for a non-colour format such as BOLD. */
    public Integer getColor() { return color; }

    /** The legacy "§" code, as Minecraft prints it. */
    @Override public String toString() { return "\u00a7" + code; }
}
