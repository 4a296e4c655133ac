// Stand-in for Minecraft 1.20.1: InteractionResult. Plain; only what MivaTix uses.
package net.minecraft.world;

public enum InteractionResult { SUCCESS, CONSUME, PASS, FAIL }
