// Stand-in for Minecraft 1.20.1: Tag. Plain; only what MivaTix uses.
package net.minecraft.nbt;

public interface Tag {
    /** Minecraft's type id: 1 byte, 3 int, 6 double, 8 string, 9 list, 10 compound, 11 int array. */
    byte getId();

    /** A deep copy (immutable value tags may return themselves). */
    Tag copy();
}
