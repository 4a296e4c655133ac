// Stand-in for Minecraft 1.20.1: RegistryAccess. Plain; only what MivaTix uses.
package net.minecraft.core;

import net.minecraft.resources.ResourceKey;
import net.minecraftforge.registries.ForgeRegistry;

public interface RegistryAccess {
    /** The host's one set of registries (vanilla data and mods together). */
    RegistryAccess BUILTIN = new RegistryAccess() {};

    default <E> Registry<E> m_175515_(ResourceKey<? extends Registry<? extends E>> key) {
        @SuppressWarnings("unchecked")
        Registry<E> reg = (Registry<E>) ForgeRegistry.byKey(key);
        if (reg == null) throw new IllegalStateException("Missing registry: " + key);
        return reg;
    }
}
