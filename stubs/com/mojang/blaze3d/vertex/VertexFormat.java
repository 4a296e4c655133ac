// Stand-in for Blaze3D (Minecraft 1.20.1): VertexFormat. Plain; only what MivaTix uses.
package com.mojang.blaze3d.vertex;

public class VertexFormat {
    public enum Mode { QUADS }
}
