// Stand-in for Forge 47: NonNullFunction. Plain; only what MivaTix uses.
package net.minecraftforge.common.util;

@FunctionalInterface
public interface NonNullFunction<T, R> {
    R apply(T t);
}
