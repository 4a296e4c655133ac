// Stand-in for Forge 47: Capability. Plain; only what MivaTix uses.
package net.minecraftforge.common.capabilities;

public class Capability<T> {
    private final String name;
    private boolean registered;

    Capability(String name) { this.name = name; }

    public String getName() { return name; }

    public boolean isRegistered() { return registered; }

    void markRegistered() { registered = true; }

    @Override public String toString() { return "Capability[" + name + "]"; }
}
