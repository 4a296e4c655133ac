// Stand-in for Minecraft 1.20.1: RandomSource. Plain; only what MivaTix uses.
package net.minecraft.util;

import java.util.Random;

public interface RandomSource {
    int nextInt(int bound);

    static RandomSource create() {
        Random r = new Random();
        return r::nextInt;
    }
}
