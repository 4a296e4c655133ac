// Stand-in for Forge 47: Event. Plain; only what MivaTix uses.
package net.minecraftforge.eventbus.api;

public class Event {
}
