// Stand-in for Forge 47: NonNullSupplier. Plain; only what MivaTix uses.
package net.minecraftforge.common.util;

@FunctionalInterface
public interface NonNullSupplier<T> {
    T get();
}
