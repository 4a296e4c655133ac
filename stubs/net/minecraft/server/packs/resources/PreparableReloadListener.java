// Stand-in for Minecraft 1.20.1: PreparableReloadListener. Plain; only what MivaTix uses.
package net.minecraft.server.packs.resources;

public interface PreparableReloadListener {
    /** Host side: one resource reload (prepare, then apply). */
    void reload(ResourceManager resources);
}
