// Stand-in for Minecraft 1.20.1: Commands. Plain; only what MivaTix uses.
package net.minecraft.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;

import org.apache.logging.log4j.LogManager;

/** The server's commands: the vanilla /op and /deop, then whatever RegisterCommandsEvent adds. */
public class Commands {
    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();

    public Commands() {
        dispatcher.register(m_82127_("op").requires(s -> s.m_6761_(3))
                .then(m_82129_("player", StringArgumentType.word()).executes(ctx -> setOp(ctx.getSource(), StringArgumentType.getString(ctx, "player"), 4))));
        dispatcher.register(m_82127_("deop").requires(s -> s.m_6761_(3))
                .then(m_82129_("player", StringArgumentType.word()).executes(ctx -> setOp(ctx.getSource(), StringArgumentType.getString(ctx, "player"), 0))));
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(dispatcher));
    }

    private static int setOp(CommandSourceStack source, String name, int level) throws CommandSyntaxException {
        ServerPlayer target = source.m_81377_().m_6846_().getPlayerByName(name);
        if (target == null) throw new CommandSyntaxException("No player was found");
        source.m_81377_().m_6846_().setPermissionLevel(name, level);
        source.m_288197_(() -> Component.m_237113_(level > 0 ? "Made " + name + " a server operator" : "Made " + name + " no longer a server operator"), true);
        return 1;
    }

    public static LiteralArgumentBuilder<CommandSourceStack> m_82127_(String name) { return LiteralArgumentBuilder.literal(name); }

    public static <T> RequiredArgumentBuilder<CommandSourceStack, T> m_82129_(String name, ArgumentType<T> type) {
        return RequiredArgumentBuilder.argument(name, type);
    }

    /** Runs a command line (with or without its slash); errors reach the source in red. */
    public int performPrefixedCommand(CommandSourceStack source, String command) {
        String line = command.startsWith("/") ? command.substring(1) : command;
        try {
            return dispatcher.execute(line, source);
        } catch (CommandSyntaxException e) {
            source.sendFailure(Component.m_237113_(e.getMessage()));
        } catch (RuntimeException e) {
            LogManager.getLogger().error("Command exception: /{}", line, e);
            source.sendFailure(Component.m_237113_("An unexpected error occurred trying to execute that command"));
        }
        return 0;
    }
}
