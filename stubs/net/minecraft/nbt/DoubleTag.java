// Stand-in for Minecraft 1.20.1: DoubleTag. Plain; only what MivaTix uses.
package net.minecraft.nbt;

public record DoubleTag(double value) implements Tag {
    public byte getId() { return 6; }
    public Tag copy() { return this; }
}
