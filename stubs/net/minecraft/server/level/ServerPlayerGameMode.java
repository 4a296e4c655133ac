// Stand-in for Minecraft 1.20.1: ServerPlayerGameMode. Plain; only what MivaTix uses.
package net.minecraft.server.level;

import net.minecraft.world.level.GameType;

public class ServerPlayerGameMode {
    private GameType gameType = GameType.SURVIVAL;

    public GameType m_9290_() { return gameType; }

    void setGameModeForPlayer(GameType type) { gameType = type; }
}
