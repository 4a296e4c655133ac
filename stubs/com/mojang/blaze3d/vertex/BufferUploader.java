// Stand-in for Blaze3D (Minecraft 1.20.1): BufferUploader. Plain; only what MivaTix uses.
package com.mojang.blaze3d.vertex;

/** Draws nothing: the host has no renderer. */
public class BufferUploader {
    public static void m_231202_(BufferBuilder.RenderedBuffer buffer) {
    }
}
