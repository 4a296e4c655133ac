// Stand-in for Minecraft 1.20.1: UseAnim. Plain; only what MivaTix uses.
package net.minecraft.world.item;

public enum UseAnim { NONE, EAT, DRINK, BOW }
