// Stand-in for Minecraft 1.20.1: StringTag. Plain; only what MivaTix uses.
package net.minecraft.nbt;

import java.util.Objects;

public record StringTag(String value) implements Tag {
    public StringTag {
        Objects.requireNonNull(value, "a string tag needs a string");
    }

    public byte getId() { return 8; }
    public Tag copy() { return this; }
}
