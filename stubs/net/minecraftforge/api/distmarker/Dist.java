// Stand-in for Forge 47: Dist. Plain; only what MivaTix uses.
package net.minecraftforge.api.distmarker;

public enum Dist { CLIENT, DEDICATED_SERVER }
