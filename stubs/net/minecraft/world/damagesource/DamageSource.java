// Stand-in for Minecraft 1.20.1: DamageSource. Plain; only what MivaTix uses.
package net.minecraft.world.damagesource;

public class DamageSource {
    public DamageSource(String msgId) {
    }
}
