// Stand-in for Blaze3D (Minecraft 1.20.1): InputConstants. Plain; only what MivaTix uses.
package com.mojang.blaze3d.platform;

public class InputConstants {
    public enum Type { KEYSYM, SCANCODE, MOUSE }
}
