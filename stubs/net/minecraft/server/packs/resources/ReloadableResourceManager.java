// Stand-in for Minecraft 1.20.1: ReloadableResourceManager. Plain; only what MivaTix uses.
package net.minecraft.server.packs.resources;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import net.minecraft.resources.ResourceLocation;

/** The one resource pack: assets/<namespace>/<path> on the classpath. */
public class ReloadableResourceManager implements ResourceManager {
    @Override
    public InputStream m_215595_(ResourceLocation location) throws IOException {
        String path = "assets/" + location.m_135827_() + "/" + location.m_135815_();
        InputStream in = Thread.currentThread().getContextClassLoader().getResourceAsStream(path);
        if (in == null) throw new FileNotFoundException(location.toString());
        return in;
    }
}
