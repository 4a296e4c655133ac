// Stand-in for Minecraft 1.20.1: ByteTag. Plain; only what MivaTix uses.
package net.minecraft.nbt;

public record ByteTag(byte value) implements Tag {
    public byte getId() { return 1; }
    public Tag copy() { return this; }
}
