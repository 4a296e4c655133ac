// Stand-in for Minecraft 1.20.1: GameType. Plain; only what MivaTix uses.
package net.minecraft.world.level;

public enum GameType {
    SURVIVAL("survival"), CREATIVE("creative"), ADVENTURE("adventure"), SPECTATOR("spectator");

    private final String name;

    GameType(String name) { this.name = name; }

    /** The mode's name ("survival", "creative", ...), as MivaTix keeps it in the travel state. */
    public String m_46405_() { return name; }
}
