// Stand-in for Blaze3D (Minecraft 1.20.1): NativeImage. Plain; only what MivaTix uses.
package com.mojang.blaze3d.platform;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;

/** RGBA pixels kept as ABGR ints, as Minecraft's are; PNGs are read with ImageIO. */
public class NativeImage implements AutoCloseable {
    public enum Format { RGBA }

    private final int width, height;
    private int[] pixels;

    public NativeImage(Format format, int width, int height, boolean useCalloc) {
        this.width = width;
        this.height = height;
        this.pixels = new int[width * height];
    }

    public static NativeImage m_85058_(InputStream in) throws IOException {
        BufferedImage img = ImageIO.read(in);
        if (img == null) throw new IOException("Bad PNG");
        NativeImage out = new NativeImage(Format.RGBA, img.getWidth(), img.getHeight(), false);
        for (int y = 0; y < img.getHeight(); y++)
            for (int x = 0; x < img.getWidth(); x++) {
                int argb = img.getRGB(x, y);
                out.pixels[y * out.width + x] = argb & 0xFF00FF00 | (argb & 0xFF) << 16 | argb >> 16 & 0xFF;
            }
        return out;
    }

    public int getWidth() { return width; }

    public int getHeight() { return height; }

    public void m_84988_(int x, int y, int abgr) { check().pixels[y * width + x] = abgr; }

    public int getPixelRGBA(int x, int y) { return check().pixels[y * width + x]; }

    private NativeImage check() {
        if (pixels == null) throw new IllegalStateException("image used after close");
        return this;
    }

    @Override
    public void close() { pixels = null; }
}
