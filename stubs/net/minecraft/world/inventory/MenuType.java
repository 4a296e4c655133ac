// Stand-in for Minecraft 1.20.1: MenuType. Plain; only what MivaTix uses.
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.Inventory;

public class MenuType<T extends AbstractContainerMenu> {
    @FunctionalInterface
    public interface MenuSupplier<T extends AbstractContainerMenu> { T create(int id, Inventory inventory); }

    private final MenuSupplier<T> constructor;

    public MenuType(MenuSupplier<T> constructor) { this.constructor = constructor; }

    /** The client's instance of the menu, made when the server opens one. */
    public T create(int id, Inventory inventory) { return constructor.create(id, inventory); }
}
