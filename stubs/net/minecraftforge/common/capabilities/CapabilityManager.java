// Stand-in for Forge 47: CapabilityManager. Plain; only what MivaTix uses.
package net.minecraftforge.common.capabilities;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CapabilityManager {
    private static final Map<String, Capability<?>> BY_NAME = new ConcurrentHashMap<>();

    @SuppressWarnings("unchecked")
    public static <T> Capability<T> get(CapabilityToken<T> token) {
        return (Capability<T>) BY_NAME.computeIfAbsent(token.getType(), Capability::new);
    }

    /** Host side: called for each type a mod registers in RegisterCapabilitiesEvent. */
    static void register(Class<?> type) {
        BY_NAME.computeIfAbsent(type.getName().replace('$', '.'), Capability::new);
    }
}
