/*
 * Registers the mod's single block, the travel magnet, through a deferred register under the
 * mivatix namespace.
 */
package com.mivatix.common.block;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModBlocks {

    /**
     * Entries added here are only created once this register is attached to a bus through
     * register.
     */
    public static final DeferredRegister<Block> BLOCKS =
        DeferredRegister.create(ForgeRegistries.BLOCKS, "mivatix");

    /**
     * Travel Magnet — projects a chunk zone around itself.
     * Placed inactive when another magnet already covers its position.
     */
    public static final RegistryObject<TravelMagnetBlock> TRAVEL_MAGNET =
        BLOCKS.register("travel_magnet", () -> new TravelMagnetBlock(
            BlockBehaviour.Properties.m_284310_()
                .m_284180_(MapColor.f_283812_)
                .m_60913_(3.5f, 6f)
                .m_60918_(SoundType.f_154654_)
                .m_60999_()
        ));

    /**
     * Attaches BLOCKS to the given bus; without this call the travel_magnet entry is never
     * created.
     */
    public static void register(IEventBus bus) {
        BLOCKS.register(bus);
    }
}
