// Stand-in for Blaze3D (Minecraft 1.20.1): BufferBuilder. Plain; only what MivaTix uses.
package com.mojang.blaze3d.vertex;

import org.joml.Matrix4f;

/** Takes vertices and draws nothing: the host has no renderer. */
public class BufferBuilder implements VertexConsumer {
    public void m_166779_(VertexFormat.Mode mode, VertexFormat format) {
    }

    public RenderedBuffer m_231175_() { return new RenderedBuffer(); }

    @Override public VertexConsumer m_252986_(Matrix4f matrix, float x, float y, float z) { return this; }

    @Override public VertexConsumer m_7421_(float u, float v) { return this; }

    @Override public VertexConsumer m_85950_(float r, float g, float b, float a) { return this; }

    @Override public void m_5752_() {
    }

    public static class RenderedBuffer {
    }
}
