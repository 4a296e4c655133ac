// Stand-in for Forge 47: FMLClientSetupEvent. Plain; only what MivaTix uses.
package net.minecraftforge.fml.event.lifecycle;

public class FMLClientSetupEvent extends ParallelDispatchEvent {
}
