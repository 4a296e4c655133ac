// Stand-in for Minecraft 1.20.1: TicketType. Plain; only what MivaTix uses.
package net.minecraft.server.level;

import net.minecraft.world.level.ChunkPos;

public class TicketType<T> {
    public static final TicketType<ChunkPos> f_9445_ = new TicketType<>("forced");

    private final String name;

    public TicketType(String name) { this.name = name; }

    @Override public String toString() { return name; }
}
