// Stand-in for Minecraft 1.20.1: ListTag. Plain; only what MivaTix uses.
package net.minecraft.nbt;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public class ListTag extends AbstractList<Tag> implements Tag {
    private final List<Tag> list = new ArrayList<>();
    private byte type; // id of the elements; 0 while none has been added

    public byte getId() { return 9; }

    byte elementType() { return type; }

    /** getCompound(int): the compound at i, or a new empty one if out of range or not a compound. */
    public CompoundTag m_128728_(int i) {
        if (i >= 0 && i < list.size() && list.get(i) instanceof CompoundTag c) return c;
        return new CompoundTag();
    }

    @Override public int size() { return list.size(); }
    @Override public Tag get(int i) { return list.get(i); }

    @Override
    public Tag set(int i, Tag tag) {
        java.util.Objects.checkIndex(i, list.size());
        if (!accepts(tag)) throw mismatch(tag);
        return list.set(i, tag);
    }

    @Override
    public void add(int i, Tag tag) {
        if (!accepts(tag)) throw mismatch(tag);
        list.add(i, tag);
    }

    @Override
    public Tag remove(int i) {
        Tag old = list.remove(i);
        if (list.isEmpty()) type = 0;
        return old;
    }

    private boolean accepts(Tag tag) {
        byte id = tag.getId();
        if (id == 0) return false;
        if (type == 0) { type = id; return true; }
        return type == id;
    }

    private UnsupportedOperationException mismatch(Tag tag) {
        return new UnsupportedOperationException("this list holds tags of type " + type + ", not " + tag.getId());
    }

    public ListTag copy() {
        ListTag c = new ListTag();
        c.type = type;
        for (Tag t : list) c.list.add(t.copy());
        return c;
    }

    @Override public boolean equals(Object o) { return o instanceof ListTag && super.equals(o); }
    @Override public int hashCode() { return super.hashCode(); }
}
