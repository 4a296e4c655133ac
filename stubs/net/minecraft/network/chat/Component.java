// Stand-in for Minecraft 1.20.1: Component. Plain; only what MivaTix uses.
package net.minecraft.network.chat;

public interface Component {
    /** literal(String) */
    static MutableComponent m_237113_(String text) { return new MutableComponent(text, null, null); }

    /** translatable(String key) */
    static MutableComponent m_237115_(String key) { return new MutableComponent(null, key, new Object[0]); }

    /** translatable(String key, Object... args) */
    static MutableComponent m_237110_(String key, Object... args) { return new MutableComponent(null, key, args.clone()); }

    /** The plain text: literal text, or the translation of the key with the args filled in. */
    String getString();

    Style getStyle();
}
