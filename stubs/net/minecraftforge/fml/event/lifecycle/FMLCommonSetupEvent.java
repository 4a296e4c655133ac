// Stand-in for Forge 47: FMLCommonSetupEvent. Plain; only what MivaTix uses.
package net.minecraftforge.fml.event.lifecycle;

public class FMLCommonSetupEvent extends ParallelDispatchEvent {
}
