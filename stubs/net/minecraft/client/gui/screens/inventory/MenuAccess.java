// Stand-in for Minecraft 1.20.1: MenuAccess. Plain; only what MivaTix uses.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.world.inventory.AbstractContainerMenu;

public interface MenuAccess<T extends AbstractContainerMenu> {
    T getMenu();
}
