// Stand-in for Minecraft 1.20.1: Options. Plain; only what MivaTix uses.
package net.minecraft.client;

import java.util.ArrayList;
import java.util.List;

public class Options {
    private final OptionInstance<Integer> renderDistance = new OptionInstance<>(12);
    public final List<KeyMapping> keyMappings = new ArrayList<>();

    public OptionInstance<Integer> m_231984_() { return renderDistance; }
}
