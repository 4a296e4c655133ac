// Stand-in for Minecraft 1.20.1: DynamicTexture. Plain; only what MivaTix uses.
package net.minecraft.client.renderer.texture;

import com.mojang.blaze3d.platform.NativeImage;

public class DynamicTexture extends AbstractTexture {
    private NativeImage pixels;

    public DynamicTexture(NativeImage pixels) { this.pixels = pixels; }

    /** upload: nothing to upload to, the host has no renderer. */
    public void m_117985_() {
    }

    @Override public NativeImage getPixels() { return pixels; }

    @Override
    public void close() {
        if (pixels != null) pixels.close();
        pixels = null;
        super.close();
    }
}
