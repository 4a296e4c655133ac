// Stand-in for Minecraft 1.20.1: Inventory. Plain; only what MivaTix uses.
package net.minecraft.world.entity.player;

import java.util.List;

import net.minecraft.core.NonNullList;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

/** Slots 0–35 main (0–8 hotbar), 36–39 armour, 40 off hand. */
public class Inventory implements Container {
    public final NonNullList<ItemStack> f_35974_ = NonNullList.withSize(36, ItemStack.f_41583_);
    public final NonNullList<ItemStack> armor = NonNullList.withSize(4, ItemStack.f_41583_);
    public final NonNullList<ItemStack> offhand = NonNullList.withSize(1, ItemStack.f_41583_);
    public final Player f_35978_;
    public int selected;

    public Inventory(Player player) { this.f_35978_ = player; }

    private List<List<ItemStack>> compartments() { return List.of(f_35974_, armor, offhand); }

    @Override public int m_6643_() { return 41; }

    @Override
    public ItemStack m_8020_(int slot) {
        for (List<ItemStack> c : compartments()) {
            if (slot < c.size()) return c.get(slot);
            slot -= c.size();
        }
        return ItemStack.f_41583_;
    }

    @Override
    public void m_6836_(int slot, ItemStack stack) {
        for (List<ItemStack> c : compartments()) {
            if (slot < c.size()) { c.set(slot, stack); return; }
            slot -= c.size();
        }
    }

    public ItemStack getSelected() { return f_35974_.get(selected); }

    /** Merges the stack into the main slots (same item first, then empty slots); the stack shrinks by what fit. */
    public boolean add(ItemStack stack) {
        if (stack.m_41619_()) return false;
        for (int i = 0; i < f_35974_.size() && !stack.m_41619_(); i++) {
            ItemStack s = f_35974_.get(i);
            if (!s.m_41619_() && ItemStack.isSameItemSameTags(s, stack)) {
                int move = Math.min(stack.m_41613_(), s.getMaxStackSize() - s.m_41613_());
                s.setCount(s.m_41613_() + move);
                stack.m_41774_(move);
            }
        }
        for (int i = 0; i < f_35974_.size() && !stack.m_41619_(); i++) {
            if (f_35974_.get(i).m_41619_()) {
                f_35974_.set(i, stack.m_41777_());
                stack.setCount(0);
            }
        }
        return stack.m_41619_();
    }

    /** Host side: makes this inventory a copy of another (the client's view of the server's). */
    public void copyFrom(Inventory other) {
        List<List<ItemStack>> mine = compartments(), theirs = other.compartments();
        for (int c = 0; c < mine.size(); c++)
            for (int i = 0; i < mine.get(c).size(); i++) mine.get(c).set(i, theirs.get(c).get(i).m_41777_());
        selected = other.selected;
    }
}
