/*
 * Builds a 256 by 256 top-down map texture centred on a world position. Each texel takes its
 * colour from MapTerrainScanner and is dimmed by time of day unless block light brightens it. init
 * allocates and registers the image and texture, and calls close first so it can be repeated.
 * update rewrites every texel, but only when something relevant changed. drawScaled draws the
 * result as a textured quad, and close releases the resources; effectiveCX and effectiveCZ report
 * the snapped centre of the last rebuild.
 */
package com.mivatix.client;

import com.mojang.blaze3d.platform.NativeImage;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.LightLayer;

import org.joml.Matrix4f;

public class ClientWorldMapRenderer {
    /**
     * Side length in texels; update treats index 128, half of this, as the map centre.
     */
    public static final int TEX_SIZE = 256;

    private NativeImage image;
    private DynamicTexture texture;
    private ResourceLocation texId;

    /**
     * ready gates update and drawScaled; dirty forces the next update to rebuild even if the
     * centre and zoom are unchanged.
     */
    private boolean ready = false;
    private boolean dirty = true;

    /**
     * NaN never equals any double, so the first update after construction or init always counts as
     * a change.
     */
    private double lastSnapCX = Double.NaN;
    private double lastSnapCZ = Double.NaN;
    private double lastZoom    = Double.NaN;

    // Centro real del render (alineado a la rejilla), expuesto públicamente.
    public double effectiveCX = 0;
    public double effectiveCZ = 0;

    public void init() {
        close();
        image   = new NativeImage(NativeImage.Format.RGBA, TEX_SIZE, TEX_SIZE, false);
        texture = new DynamicTexture(image);
        texId   = Minecraft.m_91087_().m_91097_().m_118490_("mivatix/worldmap", texture);
        ready   = true;
        dirty   = true;
        lastSnapCX = Double.NaN;
        lastSnapCZ = Double.NaN;
    }

    public boolean isReady() { return ready && texId != null; }

    public void invalidate() { dirty = true; }

    public void update(double cx, double cz, double zoom) {
        if (!ready) return;

        // Snaps the centre to a multiple of zoom so sub-texel movement does not trigger a rebuild,
        // e.g. cx 103.4 at zoom 4 gives round(25.85)=26, so 104.
        double snapCX = Math.round(cx / zoom) * zoom;
        double snapCZ = Math.round(cz / zoom) * zoom;

        boolean newData = MapTerrainScanner.isDirty();
        boolean rebuild = dirty || newData
            || snapCX != lastSnapCX || snapCZ != lastSnapCZ || zoom != lastZoom;

        if (!rebuild) return;

        lastSnapCX   = snapCX;
        lastSnapCZ   = snapCZ;
        lastZoom     = zoom;
        effectiveCX  = snapCX;
        effectiveCZ  = snapCZ;
        dirty = false;
        // Clearing the scanner's shared flag here consumes its change notice, so nothing else
        // polling isDirty will see the same change.
        MapTerrainScanner.clearDirty();

        Minecraft mc = Minecraft.m_91087_();

        // Brillo ambiental según la hora del día (solo en dimensiones con cielo)
        float skyBright = 1.0f;
        // If the world is absent or this dimension-type check fails, skyBright stays at 1.0.
        // Example at dawn: t=3000 gives p=0.5 and 0.38+0.54*0.75=0.785.
        if (mc.f_91073_ != null && mc.f_91073_.m_6042_().f_223549_()) {
            long t = mc.f_91073_.m_46468_() % 24000L;
            if (t < 6000L) {
                float p = t / 6000f;
                skyBright = 0.38f + 0.54f * (p * (2f - p)); // 0.38→0.92 dawn
            } else if (t < 12000L) {
                skyBright = 0.92f;
            } else if (t < 13000L) {
                skyBright = 0.92f - 0.72f * ((t - 12000L) / 1000f); // 0.92→0.20 sunset
            } else if (t < 23000L) {
                skyBright = 0.20f;
            } else {
                skyBright = 0.20f + 0.18f * ((t - 23000L) / 1000f); // 0.20→0.38 pre-dawn
            }
        }

        for (int ty = 0; ty < TEX_SIZE; ty++) {
            for (int tx = 0; tx < TEX_SIZE; tx++) {
                // Texel offset from 128 is scaled by zoom, e.g. tx=0 at zoom 2 maps to snapCX-256,
                // floored to a block coordinate.
                int wx = (int) Math.floor(snapCX + (tx - 128.0) * zoom);
                int wz = (int) Math.floor(snapCZ + (ty - 128.0) * zoom);

                int argb = MapTerrainScanner.getColor(wx, wz);

                // Luz del bloque — escala con el skylight para que en la noche el mapa
                // solo se ilumine cerca de antorchas u otras fuentes de luz real.
                float bright = skyBright;
                int bl = MapTerrainScanner.getBlockLight(wx, wz); // negativo = no cacheado
                // The live fallback only runs when the scanner knows a surface height; it reads
                // the block just above that height, and any exception counts as darkness.
                if (bl < 0 && mc.f_91073_ != null) {
                    // Fallback: leer luz en vivo sobre la superficie (solo si hay altura conocida)
                    int surfY = MapTerrainScanner.getHeight(wx, wz);
                    if (surfY != Integer.MIN_VALUE) {
                        MPOS.m_122178_(wx, surfY + 1, wz);
                        try { bl = mc.f_91073_.m_45517_(LightLayer.BLOCK, MPOS); } catch (Exception ignored) { bl = 0; }
                    }
                }
                // Full light writes the raw colour and skips both the sky dimming and the 0.18
                // floor. Levels 1 to 3 are ignored, and level 9 lifts brightness to at least
                // 9/15*0.85=0.51.
                if (bl >= 15) {
                    // Antorcha directa → siempre brillante, sin importar la hora
                    image.m_84988_(tx, ty, argbToAbgr(argb));
                    continue;
                } else if (bl > 3) {
                    // Iluminación de bloque (linterna, lava) → sube el brillo hasta 0.85
                    bright = Math.max(bright, bl / 15f * 0.85f);
                }

                // Piso mínimo 0.18: evita que el mapa nocturno sea completamente negro
                bright = Math.max(0.18f, Math.min(1.0f, bright));

                // Brightness is applied to the ARGB value before the channel swap, because
                // applyBrightness reads ARGB positions.
                image.m_84988_(tx, ty, argbToAbgr(applyBrightness(argb, bright)));
            }
        }

        // Pushes the finished image to the GPU texture, once per rebuild after all texels are
        // written.
        texture.m_117985_();
    }

    /**
     * Scales the red, green and blue channels by f and forces alpha opaque, e.g. red 200 at f=0.5
     * becomes 100.
     */
    private static int applyBrightness(int argb, float f) {
        int r = Math.min(255, (int)(((argb >> 16) & 0xFF) * f));
        int g = Math.min(255, (int)(((argb >> 8)  & 0xFF) * f));
        int b = Math.min(255, (int)( (argb         & 0xFF) * f));
        return 0xFF000000 | (r << 16) | (g << 8) | b;
    }

    /**
     * Draws the whole texture stretched to the given rectangle, with UV (0,0) at the top-left
     * corner (x,y). Blending is enabled only for this draw.
     */
    public void drawScaled(PoseStack pose, int x, int y, int w, int h) {
        if (!isReady()) return;
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.setShader(GameRenderer::m_172817_);
        RenderSystem.setShaderTexture(0, texId);

        Matrix4f m = pose.m_85850_().m_252922_();
        BufferBuilder bb = Tesselator.m_85913_().m_85915_();
        bb.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85817_);
        bb.m_252986_(m, x,     y + h, 0).m_7421_(0, 1).m_5752_();
        bb.m_252986_(m, x + w, y + h, 0).m_7421_(1, 1).m_5752_();
        bb.m_252986_(m, x + w, y,     0).m_7421_(1, 0).m_5752_();
        bb.m_252986_(m, x,     y,     0).m_7421_(0, 0).m_5752_();
        BufferUploader.m_231202_(bb.m_231175_());
        RenderSystem.disableBlend();
    }

    /**
     * Clears ready first so isReady fails at once. The null checks make repeated calls harmless.
     */
    public void close() {
        ready = false;
        if (image   != null) { image.close();   image   = null; }
        if (texture != null) { texture.close(); texture = null; }
        if (texId   != null) {
            Minecraft.m_91087_().m_91097_().m_118513_(texId);
            texId = null;
        }
    }

    /**
     * One mutable position reused for every fallback light lookup instead of allocating a new one
     * per texel.
     */
    private static final BlockPos.MutableBlockPos MPOS = new BlockPos.MutableBlockPos();

    // NativeImage es ABGR, nuestros colores son ARGB
    private static int argbToAbgr(int argb) {
        // Swaps the red and blue bytes and keeps alpha and green, e.g. 0xFF112233 becomes
        // 0xFF332211.
        int a = (argb >> 24) & 0xFF;
        int r = (argb >> 16) & 0xFF;
        int g = (argb >>  8) & 0xFF;
        int b =  argb        & 0xFF;
        return (a << 24) | (b << 16) | (g << 8) | r;
    }
}
