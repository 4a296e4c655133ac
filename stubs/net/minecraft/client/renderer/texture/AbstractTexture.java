// Stand-in for Minecraft 1.20.1: AbstractTexture. Plain; only what MivaTix uses.
package net.minecraft.client.renderer.texture;

import com.mojang.blaze3d.platform.NativeImage;

import java.util.concurrent.atomic.AtomicInteger;

public abstract class AbstractTexture implements AutoCloseable {
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);

    private int id = -1;

    public int m_117963_() {
        if (id == -1) id = NEXT_ID.getAndIncrement();
        return id;
    }

    /** Host side: the pixels the texture shows, or null. */
    public abstract NativeImage getPixels();

    public void releaseId() { id = -1; }

    @Override public void close() { releaseId(); }
}
