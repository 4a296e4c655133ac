// Stand-in for Minecraft 1.20.1: ProfilerFiller. Plain; only what MivaTix uses.
package net.minecraft.util.profiling;

public interface ProfilerFiller {
    /** The host does not profile. */
    ProfilerFiller INACTIVE = new ProfilerFiller() {};
}
