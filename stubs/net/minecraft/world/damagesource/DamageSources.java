// Stand-in for Minecraft 1.20.1: DamageSources. Plain; only what MivaTix uses.
package net.minecraft.world.damagesource;

public class DamageSources {
    public DamageSource m_268989_() { return new DamageSource("fall"); }

    public DamageSource generic() { return new DamageSource("generic"); }
}
