// Stand-in for Minecraft 1.20.1: IntTag. Plain; only what MivaTix uses.
package net.minecraft.nbt;

public record IntTag(int value) implements Tag {
    public byte getId() { return 3; }
    public Tag copy() { return this; }
}
