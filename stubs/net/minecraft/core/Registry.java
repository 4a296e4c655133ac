// Stand-in for Minecraft 1.20.1: Registry. Plain; only what MivaTix uses.
package net.minecraft.core;

import java.util.Set;

import net.minecraft.resources.ResourceLocation;

public interface Registry<T> {
    Set<ResourceLocation> m_6566_();

    ResourceLocation m_7981_(T value);
}
