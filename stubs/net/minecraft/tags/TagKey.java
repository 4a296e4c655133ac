// Stand-in for Minecraft 1.20.1: TagKey. Plain; only what MivaTix uses.
package net.minecraft.tags;

import java.util.Set;

import net.minecraft.resources.ResourceLocation;

/** A tag and, since the host has no data packs, its members. */
public class TagKey<T> {
    private final Set<T> members;

    public TagKey(ResourceLocation location, Set<T> members) {
        this.members = members;
    }

    public boolean contains(T value) { return members.contains(value); }
}
