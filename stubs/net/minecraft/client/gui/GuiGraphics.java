// Stand-in for Minecraft 1.20.1: GuiGraphics. Plain; only what MivaTix uses.
package net.minecraft.client.gui;

import com.mojang.blaze3d.platform.NativeImage;
import com.mojang.blaze3d.vertex.PoseStack;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.ArrayDeque;
import java.util.Deque;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

import org.joml.Matrix4f;

/** Paints fills, text and texture blits into an image of the window; items and shaders draw nothing. */
public class GuiGraphics {
    private final Minecraft minecraft;
    private final BufferedImage image;
    private final PoseStack pose = new PoseStack();
    private final Deque<int[]> scissors = new ArrayDeque<>();

    public GuiGraphics(Minecraft minecraft, int width, int height) {
        this.minecraft = minecraft;
        this.image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
    }

    public BufferedImage image() { return image; }

    public PoseStack m_280168_() { return pose; }

    private int tx(int x) { return x + Math.round(pose.m_85850_().m_252922_().m30()); }

    private int ty(int y) { return y + Math.round(pose.m_85850_().m_252922_().m31()); }

    private boolean visible(int x, int y) {
        if (x < 0 || y < 0 || x >= image.getWidth() || y >= image.getHeight()) return false;
        int[] s = scissors.peek();
        return s == null || x >= s[0] && x < s[2] && y >= s[1] && y < s[3];
    }

    private void blend(int x, int y, int argb) {
        if (!visible(x, y)) return;
        int a = argb >>> 24;
        if (a == 0) return;
        if (a == 255) { image.setRGB(x, y, argb); return; }
        int dst = image.getRGB(x, y);
        int da = dst >>> 24;
        int oa = a + da * (255 - a) / 255;
        int r = mix(argb >> 16, dst >> 16, a, da, oa), g = mix(argb >> 8, dst >> 8, a, da, oa), b = mix(argb, dst, a, da, oa);
        image.setRGB(x, y, oa << 24 | r << 16 | g << 8 | b);
    }

    private static int mix(int src, int dst, int a, int da, int oa) {
        if (oa == 0) return 0;
        return ((src & 0xFF) * a + (dst & 0xFF) * da * (255 - a) / 255) / oa;
    }

    public void m_280509_(int x1, int y1, int x2, int y2, int argb) {
        int ax = tx(Math.min(x1, x2)), bx = tx(Math.max(x1, x2)), ay = ty(Math.min(y1, y2)), by = ty(Math.max(y1, y2));
        for (int y = Math.max(0, ay); y < Math.min(image.getHeight(), by); y++)
            for (int x = Math.max(0, ax); x < Math.min(image.getWidth(), bx); x++) blend(x, y, argb);
    }

    public void m_280588_(int x1, int y1, int x2, int y2) { scissors.push(new int[]{tx(x1), ty(y1), tx(x2), ty(y2)}); }

    public void m_280618_() { scissors.poll(); }

    /** Text with a drop shadow when asked; a colour without alpha is opaque, as Minecraft treats it. */
    public int m_280056_(Font font, String text, int x, int y, int color, boolean dropShadow) {
        if ((color & 0xFC000000) == 0) color |= 0xFF000000;
        String plain = Font.strip(text);
        if (dropShadow) paintText(plain, x + 1, y + 1, (color & 0xFCFCFC) >> 2 | color & 0xFF000000);
        paintText(plain, x, y, color);
        return x + font.m_92895_(text);
    }

    public int m_280614_(Font font, Component text, int x, int y, int color, boolean dropShadow) {
        return m_280056_(font, text.getString(), x, y, color, dropShadow);
    }

    public void m_280137_(Font font, String text, int centerX, int y, int color) {
        m_280056_(font, text, centerX - font.m_92895_(text) / 2, y, color, true);
    }

    private void paintText(String text, int x, int y, int argb) {
        try {
            BufferedImage glyphs = new BufferedImage(Math.max(1, text.length() * 6), 9, BufferedImage.TYPE_INT_ARGB);
            Graphics2D g = glyphs.createGraphics();
            g.setFont(new java.awt.Font(java.awt.Font.MONOSPACED, java.awt.Font.PLAIN, 9));
            g.setColor(new Color(argb, true));
            for (int i = 0; i < text.length(); i++) g.drawString(String.valueOf(text.charAt(i)), i * 6, 8);
            g.dispose();
            for (int gy = 0; gy < 9; gy++)
                for (int gx = 0; gx < glyphs.getWidth(); gx++) {
                    int p = glyphs.getRGB(gx, gy);
                    if (p >>> 24 >= 128) blend(tx(x + gx), ty(y + gy), argb);
                }
        } catch (Throwable noFonts) {
            // A machine without fonts shows no text; the rest of the screen still paints.
        }
    }

    /** Copies the (u, v, width, height) region of the texture (texWidth × texHeight) to (x, y). */
    public void m_280163_(ResourceLocation texture, int x, int y, float u, float v, int width, int height, int texWidth, int texHeight) {
        NativeImage img = minecraft.m_91097_().m_118506_(texture).getPixels();
        if (img == null) return;
        for (int dy = 0; dy < height; dy++)
            for (int dx = 0; dx < width; dx++) {
                int sx = (int) ((u + dx) * img.getWidth() / texWidth), sy = (int) ((v + dy) * img.getHeight() / texHeight);
                if (sx >= img.getWidth() || sy >= img.getHeight()) continue;
                int abgr = img.getPixelRGBA(sx, sy);
                blend(tx(x + dx), ty(y + dy), abgr & 0xFF00FF00 | (abgr & 0xFF) << 16 | abgr >> 16 & 0xFF);
            }
    }

    public void m_280480_(ItemStack stack, int x, int y) {
    }
}
