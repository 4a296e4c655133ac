/*
 * Holds five kit slots backed by an item stack's "KitItems" list tag, with the player's inventory
 * and hotbar laid out below them. The constructor reads the stack into a fresh container, and
 * closing the menu writes that container back. Shift-click moves stacks between the kit range and
 * the player range. The static helpers count or remove one item type by loading the tag, editing a
 * temporary container and, for removal, saving it again.
 */
package com.mivatix.common.item.container;

import com.mivatix.common.item.ModItems;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class TrailKitMenu extends AbstractContainerMenu {

    public static final int KIT_SLOTS = 5;

    private final SimpleContainer kitInv;
    private final ItemStack       kitStack;

    // ---- Construction ----

    public TrailKitMenu(int id, Inventory playerInv, ItemStack kitStack) {
        super(ModItems.TRAIL_KIT_MENU.get(), id);
        this.kitStack = kitStack;
        // The menu edits its own container, so changes reach the stack's tag only when the menu
        // closes.
        this.kitInv   = loadFromNbt(kitStack);

        // ---- 5 kit slots — x=43 centers 5×18=90px in 176px panel ----
        int startX = 43;
        for (int i = 0; i < KIT_SLOTS; i++) {
            // Kit slots are added first, so menu indices 0 to 4 are the kit; the shift-click
            // ranges depend on this order.
            m_38897_(new Slot(kitInv, i, startX + i * 18, 30) {
                @Override
                public boolean m_5857_(ItemStack stack) {
                    return stack.m_41614_(); // only food items accepted
                }
            });
        }

        // ---- Player main inventory ----
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                // Main inventory uses container indices 9 to 35 at menu indices 5 to 31; for
                // example, row 1, col 2 gives index 20, drawn at x=44, y=102.
                m_38897_(new Slot(playerInv, col + row * 9 + 9, 8 + col * 18, 84 + row * 18));
            }
        }
        // ---- Player hotbar ----
        for (int col = 0; col < 9; col++) {
            // Hotbar container indices 0 to 8 become menu indices 32 to 40, the end of the list.
            m_38897_(new Slot(playerInv, col, 8 + col * 18, 142));
        }
    }

    // ---- Shift+click ----

    @Override
    public ItemStack m_7648_(Player player, int index) {
        // The copy taken before moving is returned to report a move; an empty result ends repeated
        // shift-click transfer.
        ItemStack result = ItemStack.f_41583_;
        Slot slot = f_38839_.get(index);
        if (slot.m_6657_()) {
            ItemStack slotStack = slot.m_7993_();
            result = slotStack.m_41777_();
            if (index < KIT_SLOTS) {
                // From kit back to player
                if (!m_38903_(slotStack, KIT_SLOTS, f_38839_.size(), true))
                    return ItemStack.f_41583_;
            } else {
                // From player to kit — only food
                if (!slotStack.m_41614_()) return ItemStack.f_41583_;
                // The end index is exclusive, so only kit slots 0 to 4 are tried.
                if (!m_38903_(slotStack, 0, KIT_SLOTS, false))
                    return ItemStack.f_41583_;
            }
            // A drained stack empties the slot; otherwise the slot is told it changed.
            if (slotStack.m_41619_()) slot.m_5852_(ItemStack.f_41583_);
            else slot.m_6654_();
        }
        return result;
    }

    @Override
    public boolean m_6875_(Player player) {
        // Valid as long as the player still holds the kit item
        return player.m_21205_() == kitStack
            || player.m_21206_()  == kitStack;
    }

    @Override
    public void m_6877_(Player player) {
        super.m_6877_(player);
        // Saving runs after the parent close logic, writing the container's final contents.
        saveToNbt(kitStack, kitInv);
    }

    // ---- NBT helpers ----

    public static SimpleContainer loadFromNbt(ItemStack stack) {
        SimpleContainer inv = new SimpleContainer(KIT_SLOTS);
        CompoundTag tag = stack.m_41783_();
        if (tag != null && tag.m_128441_("KitItems")) {
            ListTag list = tag.m_128437_("KitItems", 10);
            // At most five entries are read, even if the list is longer.
            for (int i = 0; i < list.size() && i < KIT_SLOTS; i++) {
                CompoundTag e = list.m_128728_(i);
                // The mask turns a negative byte into 128 to 255, which the bound below rejects.
                int slot = e.m_128445_("Slot") & 0xFF;
                if (slot < KIT_SLOTS) inv.m_6836_(slot, ItemStack.m_41712_(e));
            }
        }
        return inv;
    }

    public static void saveToNbt(ItemStack stack, SimpleContainer inv) {
        ListTag list = new ListTag();
        for (int i = 0; i < inv.m_6643_(); i++) {
            ItemStack s = inv.m_8020_(i);
            // Empty slots are skipped, so slot positions come from the stored byte, not the list
            // order.
            if (!s.m_41619_()) {
                CompoundTag e = s.m_41739_(new CompoundTag());
                e.m_128344_("Slot", (byte) i);
                list.add(e);
            }
        }
        // Each save replaces the whole list, so entries for emptied slots disappear.
        stack.m_41784_().m_128365_("KitItems", list);
    }

    /**
     * Counts total items of the given food item in the kit's NBT storage.
     */
    public static int countFood(ItemStack kitStack, Item foodItem) {
        SimpleContainer inv = loadFromNbt(kitStack);
        int total = 0;
        for (int i = 0; i < inv.m_6643_(); i++) {
            ItemStack s = inv.m_8020_(i);
            if (s.m_150930_(foodItem)) total += s.m_41613_();
        }
        return total;
    }

    /**
     * Removes up to {@code count} items of the given food item from the kit's NBT storage.
     * Returns the number actually removed.
     */
    public static int removeFood(ItemStack kitStack, Item foodItem, int count) {
        SimpleContainer inv = loadFromNbt(kitStack);
        int remaining = count;
        // The scan stops once the request is met; with count 10 and stacks of 6 and 8, it takes 6
        // and then 4, and returns 10.
        for (int i = 0; i < inv.m_6643_() && remaining > 0; i++) {
            ItemStack s = inv.m_8020_(i);
            if (s.m_150930_(foodItem)) {
                int take = Math.min(s.m_41613_(), remaining);
                s.m_41774_(take);
                remaining -= take;
            }
        }
        // The stack is saved even when nothing matched.
        saveToNbt(kitStack, inv);
        return count - remaining;
    }
}
