// Stand-in for Minecraft 1.20.1: ResourceManager. Plain; only what MivaTix uses.
package net.minecraft.server.packs.resources;

public interface ResourceManager extends ResourceProvider {
}
