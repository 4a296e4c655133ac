// Stand-in for Forge 47: IForgeMenuType. Plain; only what MivaTix uses.
package net.minecraftforge.common.extensions;

import io.netty.buffer.Unpooled;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraftforge.network.IContainerFactory;

public interface IForgeMenuType {
    static <T extends AbstractContainerMenu> MenuType<T> create(IContainerFactory<T> factory) {
        return new MenuType<>((id, inv) -> factory.create(id, inv, new FriendlyByteBuf(Unpooled.buffer())));
    }
}
