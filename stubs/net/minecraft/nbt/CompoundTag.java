// Stand-in for Minecraft 1.20.1: CompoundTag. Plain; only what MivaTix uses.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

public class CompoundTag implements Tag {
    private final Map<String, Tag> tags = new LinkedHashMap<>();

    public byte getId() { return 10; }

    // ---- writers ----

    /** put(String, Tag) → the previous tag or null. */
    public Tag m_128365_(String key, Tag value) {
        return tags.put(key, Objects.requireNonNull(value, "Null value not allowed"));
    }

    /** putByte */
    public void m_128344_(String key, byte value) { tags.put(key, new ByteTag(value)); }

    /** putBoolean: a byte 1 or 0 */
    public void m_128379_(String key, boolean value) { m_128344_(key, (byte) (value ? 1 : 0)); }

    /** putInt */
    public void m_128405_(String key, int value) { tags.put(key, new IntTag(value)); }

    /** putDouble */
    public void m_128347_(String key, double value) { tags.put(key, new DoubleTag(value)); }

    /** putString */
    public void m_128359_(String key, String value) { tags.put(key, new StringTag(value)); }

    /** putUUID: an int array of 4 (most-significant half first), as Minecraft. */
    public void m_128362_(String key, UUID id) {
        long hi = id.getMostSignificantBits(), lo = id.getLeastSignificantBits();
        tags.put(key, new IntArrayTag(new int[] {(int) (hi >> 32), (int) hi, (int) (lo >> 32), (int) lo}));
    }

    // ---- readers ----

    /** contains */
    public boolean m_128441_(String key) { return tags.containsKey(key); }

    /** getByte: 0 if missing or not numeric. */
    public byte m_128445_(String key) {
        Tag t = tags.get(key);
        if (t instanceof ByteTag b) return b.value();
        if (t instanceof IntTag i) return (byte) i.value();
        if (t instanceof DoubleTag d) return (byte) floor(d.value());
        return 0;
    }

    /** getBoolean: getByte != 0 */
    public boolean m_128471_(String key) { return m_128445_(key) != 0; }

    /** getInt: 0 if missing or not numeric. */
    public int m_128451_(String key) {
        Tag t = tags.get(key);
        if (t instanceof ByteTag b) return b.value();
        if (t instanceof IntTag i) return i.value();
        if (t instanceof DoubleTag d) return floor(d.value());
        return 0;
    }

    /** getDouble: 0 if missing or not numeric. */
    public double m_128459_(String key) {
        Tag t = tags.get(key);
        if (t instanceof ByteTag b) return b.value();
        if (t instanceof IntTag i) return i.value();
        if (t instanceof DoubleTag d) return d.value();
        return 0;
    }

    /** getString: "" if missing or not a string. */
    public String m_128461_(String key) {
        return tags.get(key) instanceof StringTag s ? s.value() : "";
    }

    /** getUUID: throws, as Minecraft, if the tag is not an int array of length 4. */
    public UUID m_128342_(String key) {
        Tag t = tags.get(key);
        if (!(t instanceof IntArrayTag a) || a.value().length != 4) {
            throw new IllegalArgumentException("Expected UUID-Tag '" + key + "' to be an int array of length 4, but found " + t);
        }
        int[] v = a.value();
        return new UUID((long) v[0] << 32 | (v[1] & 0xFFFFFFFFL), (long) v[2] << 32 | (v[3] & 0xFFFFFFFFL));
    }

    /** getList: the list if present and its elements are of that type (or it is empty), else a new empty list. */
    public ListTag m_128437_(String key, int elementType) {
        if (tags.get(key) instanceof ListTag list && (list.isEmpty() || list.elementType() == elementType)) return list;
        return new ListTag();
    }

    public CompoundTag getCompound(String key) {
        return tags.get(key) instanceof CompoundTag c ? c : new CompoundTag();
    }

    public void remove(String key) { tags.remove(key); }

    public CompoundTag copy() {
        CompoundTag c = new CompoundTag();
        tags.forEach((k, v) -> c.tags.put(k, v.copy()));
        return c;
    }

    @Override public boolean equals(Object o) { return o instanceof CompoundTag c && tags.equals(c.tags); }
    @Override public int hashCode() { return tags.hashCode(); }

    private static int floor(double d) {
        int i = (int) d;
        return d < i ? i - 1 : i;
    }
}
