// Stand-in for Minecraft 1.20.1: GameType. Plain; only what MivaTix uses.
package net.minecraft.world.level;

public enum GameType {
    SURVIVAL(0, "survival"), CREATIVE(1, "creative"), ADVENTURE(2, "adventure"), SPECTATOR(3, "spectator");

    private final int id;
    private final String name;

    GameType(int id, String name) { this.id = id; this.name = name; }

    public int getId() { return id; }

    /** The mode's name ("survival", "creative", ...), as MivaTix keeps it in the travel state. */
    public String m_46405_() { return name; }
}
