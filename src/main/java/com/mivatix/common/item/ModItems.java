/*
 * Declares the mod's deferred registers for items, menu types and creative tabs, and the entries
 * held in each. Every entry is a lazy supplier that runs only when Forge fires that registry's
 * event, so references such as ModBlocks.TRAVEL_MAGNET.get() and TRAIL_KIT.get() are resolved at
 * that point rather than at class load. register(bus) has to attach all three registers before
 * those events fire, or none of the entries declared here is ever created.
 */
package com.mivatix.common.item;

import com.mivatix.common.block.ModBlocks;
import com.mivatix.common.item.container.TrailKitMenu;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.extensions.IForgeMenuType;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModItems {
    /**
     * All three registers use the "mivatix" namespace, so the entries become
     * mivatix:travel_magnet, mivatix:trail_kit, mivatix:trail_kit_menu and mivatix:mivatix.
     */
    private static final DeferredRegister<Item>              ITEMS       = DeferredRegister.create(ForgeRegistries.ITEMS,       "mivatix");
    /**
     * The client-side TrailKitMenu factory below ignores its buffer argument and builds the menu
     * from the stack returned by inv.f_35978_.m_21205_(), so no data from the server's buffer
     * reaches the client menu.
     */
    private static final DeferredRegister<MenuType<?>>       MENUS       = DeferredRegister.create(ForgeRegistries.MENU_TYPES,   "mivatix");
    private static final DeferredRegister<CreativeModeTab>   TABS        = DeferredRegister.create(Registries.f_279569_,         "mivatix");

    // ---- Blocks ----
    public static final RegistryObject<BlockItem> TRAVEL_MAGNET_ITEM =
            ITEMS.register("travel_magnet", () ->
                    new BlockItem(ModBlocks.TRAVEL_MAGNET.get(), new Item.Properties()));

    // ---- Items ----
    public static final RegistryObject<TrailKitItem> TRAIL_KIT =
            ITEMS.register("trail_kit", () -> new TrailKitItem(new Item.Properties()));

    // ---- Menus ----
    public static final RegistryObject<MenuType<TrailKitMenu>> TRAIL_KIT_MENU =
            MENUS.register("trail_kit_menu", () ->
                    IForgeMenuType.create((id, inv, buf) ->
                            new TrailKitMenu(id, inv, inv.f_35978_.m_21205_())));

    // ---- Creative tab ----
    public static final RegistryObject<CreativeModeTab> MIVATIX_TAB =
            TABS.register("mivatix", () ->
                    CreativeModeTab.builder()
                            .m_257941_(Component.m_237115_("itemGroup.mivatix"))
                            .m_257737_(() -> new ItemStack(TRAIL_KIT.get()))
                            .m_257501_((params, output) -> {
                                // The tab shows exactly these two entries in this order, so an
                                // item added to ITEMS stays out of the tab until it is also listed
                                // here.
                                output.m_246326_(TRAVEL_MAGNET_ITEM.get());
                                output.m_246326_(TRAIL_KIT.get());
                            })
                            .m_257652_());

    /**
     * Attaches each register to the given bus; none of the static suppliers above runs until that
     * bus fires registration.
     */
    public static void register(IEventBus bus) {
        ITEMS.register(bus);
        MENUS.register(bus);
        TABS.register(bus);
    }
}
