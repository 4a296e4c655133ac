package example;

import com.mivatix.MivaTixMod;
import com.mivatix.common.item.ModItems;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.fml.ModLoader;

/**
 * The start: boots the stand-in host, loads MivaTix as Forge would, starts a single-player world
 * with Dev (32 bread in hand, a Trail Kit beside it), then reads standard input: a line starting
 * with "/" runs as Dev's command, "tick N" advances N ticks. Every message Dev receives is printed.
 */
public class RunMivaTix {
    public static void main(String[] args) throws Exception {
        Minecraft mc = Minecraft.boot();
        ModLoader.loadMods(MivaTixMod.class);
        mc.gui.addListener(System.out::println);

        ServerPlayer dev = mc.startSingleplayer("New World", 0L, "Dev");
        dev.m_150109_().add(new ItemStack(Items.f_42406_, 32));
        dev.m_150109_().add(new ItemStack(ModItems.TRAIL_KIT.get()));
        mc.runTicks(1);

        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            line = line.trim();
            if (line.startsWith("/")) mc.sendCommand(line);
            else if (line.startsWith("tick ")) mc.runTicks(Integer.parseInt(line.substring(5).trim()));
        }
        mc.leaveWorld();
    }
}
