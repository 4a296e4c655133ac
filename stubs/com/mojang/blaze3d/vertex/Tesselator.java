// Stand-in for Blaze3D (Minecraft 1.20.1): Tesselator. Plain; only what MivaTix uses.
package com.mojang.blaze3d.vertex;

/** Draws nothing: the host has no renderer. */
public class Tesselator {
    private static final Tesselator INSTANCE = new Tesselator();

    private final BufferBuilder builder = new BufferBuilder();

    public static Tesselator m_85913_() { return INSTANCE; }

    public BufferBuilder m_85915_() { return builder; }

    public void m_85914_() {
    }
}
