// Stand-in for Minecraft 1.20.1: SimpleTexture. Plain; only what MivaTix uses.
package net.minecraft.client.renderer.texture;

import com.mojang.blaze3d.platform.NativeImage;

import java.io.IOException;
import java.io.InputStream;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;

/** A texture read from the resources; a missing one is an empty 16×16 image. */
public class SimpleTexture extends AbstractTexture {
    private final NativeImage pixels;

    public SimpleTexture(ResourceLocation location, ResourceManager resources) {
        NativeImage img;
        try (InputStream in = resources.m_215595_(location)) {
            img = NativeImage.m_85058_(in);
        } catch (IOException e) {
            img = new NativeImage(NativeImage.Format.RGBA, 16, 16, false);
        }
        pixels = img;
    }

    @Override public NativeImage getPixels() { return pixels; }
}
