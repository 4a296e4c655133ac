// Stand-in for Blaze3D (Minecraft 1.20.1): DefaultVertexFormat. Plain; only what MivaTix uses.
package com.mojang.blaze3d.vertex;

public class DefaultVertexFormat {
    public static final VertexFormat f_85817_ = new VertexFormat();
    public static final VertexFormat f_85818_ = new VertexFormat();
}
