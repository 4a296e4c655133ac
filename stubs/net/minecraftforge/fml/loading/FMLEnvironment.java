// Stand-in for Forge 47: FMLEnvironment. Plain; only what MivaTix uses.
package net.minecraftforge.fml.loading;

import net.minecraftforge.api.distmarker.Dist;

public class FMLEnvironment {
    /** Single player: the client with its integrated server. */
    public static Dist dist = Dist.CLIENT;
}
