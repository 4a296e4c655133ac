// Stand-in for Forge 47: FMLPaths. Plain; only what MivaTix uses.
package net.minecraftforge.fml.loading;

import java.nio.file.Path;

public enum FMLPaths {
    GAMEDIR, CONFIGDIR;

    /** The game directory: run/ under the working directory, unless -Dfml.gameDir names another. */
    public Path get() {
        Path game = Path.of(System.getProperty("fml.gameDir", "run")).toAbsolutePath().normalize();
        return this == GAMEDIR ? game : game.resolve("config");
    }
}
