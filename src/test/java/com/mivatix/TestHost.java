package com.mivatix;

import java.nio.file.Path;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.fml.ModLoader;

/** Boots the stand-in host and loads MivaTix once per test class (each class runs in its own JVM). */
public final class TestHost {
    private static Minecraft mc;

    private TestHost() {}

    /** The host with the mod loaded, then any other mods given; its game directory is target/test-run/<name>. */
    public static synchronized Minecraft boot(String name, Class<?>... otherMods) {
        if (mc == null) {
            System.setProperty("fml.gameDir", Path.of("target", "test-run", name).toString());
            mc = Minecraft.boot();
            ModLoader.loadMods(Stream.concat(Stream.of(MivaTixMod.class), Stream.of(otherMods)).toArray(Class<?>[]::new));
        }
        return mc;
    }

    /** A fresh single-player world with Dev at (0, 64, 0) in plains holding 32 bread; one tick run. */
    public static ServerPlayer startWorld(String name) {
        boot(name).leaveWorld();
        ServerPlayer dev = mc.startSingleplayer("New World", 0L, "Dev");
        dev.m_150109_().add(new ItemStack(Items.f_42406_, 32));
        mc.runTicks(1);
        return dev;
    }

    public static int count(ServerPlayer player, net.minecraft.world.item.Item item) {
        int n = 0;
        for (ItemStack s : player.m_150109_().f_35974_) if (s.m_150930_(item)) n += s.m_41613_();
        return n;
    }
}
