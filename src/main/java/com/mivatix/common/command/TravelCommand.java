/*
 * Registers the /travel command tree with Brigadier. Two coordinates start a travel for the
 * calling player through TravelManager, and "debug biome" reports the biome id and configured
 * speed at the player's position. "reload" and "regenconfig" need permission level 2. Reload
 * re-reads the server configs and then tells every connected player to reload theirs.
 */
package com.mivatix.common.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.DoubleArgumentType;
import com.mivatix.common.config.BiomeSpeedConfig;
import com.mivatix.common.config.TravelConfig;
import com.mivatix.common.network.ModMessages;
import com.mivatix.common.network.packets.ReloadConfigPacket;
import com.mivatix.common.travel.PlayerIconRegistry;
import com.mivatix.common.travel.TravelManager;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.biome.Biome;

public class TravelCommand {

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.m_82127_("travel")
            .then(Commands.m_82129_("x", DoubleArgumentType.doubleArg())
                .then(Commands.m_82129_("z", DoubleArgumentType.doubleArg())
                    .executes(ctx -> {
                        // Both coordinates are doubles, so fractional targets reach TravelManager
                        // unrounded.
                        double x = DoubleArgumentType.getDouble(ctx, "x");
                        double z = DoubleArgumentType.getDouble(ctx, "z");
                        ServerPlayer player = ctx.getSource().m_81375_();
                        // The label only rounds for display: x = 100.6 and z = -20.4 give "X:101
                        // Z:-20", while travel still uses the exact values.
                        TravelManager.startTravel(player, x, z,
                            String.format("X:%.0f Z:%.0f", x, z));
                        // Returning 1 reports a single success back to Brigadier.
                        return 1;
                    })))

            .then(Commands.m_82127_("debug").then(Commands.m_82127_("biome").executes(ctx -> {
                ServerPlayer player = ctx.getSource().m_81375_();
                ServerLevel level = player.m_284548_();
                // Y is fixed at 64, so only the horizontal position picks the biome. Math.floor is
                // applied before the int cast so negative coordinates round down: x = -0.5 becomes
                // -1, not the 0 a bare cast would give.
                BlockPos pos = new BlockPos((int) Math.floor(player.m_20185_()), 64, (int) Math.floor(player.m_20189_()));
                Holder<Biome> biomeHolder = level.m_204166_(pos);
                var registry    = level.m_9598_()
                                       .m_175515_(Registries.f_256952_);
                ResourceLocation rl = registry.m_7981_(biomeHolder.m_203334_());
                // A biome with no registry key falls back to "unknown", and that string is still
                // passed to getSpeed.
                String id      = rl != null ? rl.toString() : "unknown";
                double speed   = BiomeSpeedConfig.getSpeed(id);
                player.m_213846_(Component.m_237113_(
                    Component.m_237110_("mivatix.cmd.biome_info",
                        new Object[]{id, speed}).getString()));
                return 1;
            })))

            // /travel reload — op level 2
            .then(Commands.m_82127_("reload").requires(src -> src.m_6761_(2)).executes(ctx -> {
                TravelConfig.load();
                TravelConfig.resolveBoatItems(); // load() leaves the raw wildcard patterns
                // Ocean biomes are resolved against the biome registry read from the server's
                // level, after load() has replaced the config values.
                TravelConfig.resolveOceanBiomes(ctx.getSource().m_81377_().m_129783_().m_9598_().m_175515_(Registries.f_256952_));
                // Any failure loading biome speeds is swallowed, so the icon reload, the success
                // message and the client packets still go out.
                try { BiomeSpeedConfig.load(); } catch (Exception ignored) {}
                PlayerIconRegistry.reloadAll();
                ctx.getSource().m_288197_(
                    () -> Component.m_237113_("§a[MivaTix] Server configs reloaded."), false);
                MinecraftServer server = ctx.getSource().m_81377_();
                if (server != null) {
                    // Each player in the server's list gets its own ReloadConfigPacket.
                    for (ServerPlayer p : server.m_6846_().m_11314_())
                        ModMessages.sendToPlayer(new ReloadConfigPacket(), p);
                }
                return 1;
            }))

            .then(Commands.m_82127_("regenconfig").requires(src -> src.m_6761_(2)).executes(ctx -> {
                TravelConfig.regenConfig();
                ctx.getSource().m_288197_(
                    () -> Component.m_237113_("§a[MivaTix] Config regenerated with updated comments. Your settings were preserved."), false);
                return 1;
            }))
        );
    }
}
