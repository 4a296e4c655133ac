// Stand-in for Minecraft 1.20.1: StringTag. Plain; only what MivaTix uses.
package net.minecraft.nbt;

import java.util.Objects;

public record StringTag(String value) implements Tag {
    public StringTag {
        Objects.requireNonNull(value, "Null string not allowed");
    }

    public byte getId() { return 8; }
    public Tag copy() { return this; }
    @Override public String toString() { return quote(value); }

    /** SNBT quoting as Minecraft: double quotes unless the text holds one first, backslash escapes. */
    static String quote(String s) {
        StringBuilder sb = new StringBuilder(" ");
        char q = 0;
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '\\') {
                sb.append('\\');
            } else if (c == '"' || c == '\'') {
                if (q == 0) q = c == '"' ? '\'' : '"';
                if (q == c) sb.append('\\');
            }
            sb.append(c);
        }
        if (q == 0) q = '"';
        sb.setCharAt(0, q);
        return sb.append(q).toString();
    }
}
