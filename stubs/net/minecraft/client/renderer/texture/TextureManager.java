// Stand-in for Minecraft 1.20.1: TextureManager. Plain; only what MivaTix uses.
package net.minecraft.client.renderer.texture;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;

public class TextureManager {
    private final ResourceManager resources;
    private final Map<ResourceLocation, AbstractTexture> textures = new ConcurrentHashMap<>();
    private final Map<String, Integer> prefixCounts = new ConcurrentHashMap<>();
    private final Set<ResourceLocation> asked = ConcurrentHashMap.newKeySet();

    public TextureManager(ResourceManager resources) { this.resources = resources; }

    public ResourceLocation m_118490_(String name, DynamicTexture texture) {
        int n = prefixCounts.merge(name, 1, Integer::sum);
        ResourceLocation id = new ResourceLocation("minecraft", "dynamic/" + name + "_" + n);
        m_118495_(id, texture);
        return id;
    }

    public void m_118495_(ResourceLocation id, AbstractTexture texture) {
        AbstractTexture old = textures.put(id, texture);
        if (old != null && old != texture) old.close();
    }

    public AbstractTexture m_118506_(ResourceLocation id) {
        asked.add(id);
        return textures.computeIfAbsent(id, k -> new SimpleTexture(k, resources));
    }

    public void m_118513_(ResourceLocation id) {
        AbstractTexture t = textures.remove(id);
        if (t != null) t.releaseId();
    }

    /** Host side: the ids looked up (m_118506_) since the last call; forgets them. */
    public Set<ResourceLocation> takeAsked() {
        Set<ResourceLocation> s = Set.copyOf(asked);
        asked.removeAll(s);
        return s;
    }

    /** Host side: the texture registered under the id, without loading one. */
    public AbstractTexture getRegistered(ResourceLocation id) { return textures.get(id); }
}
