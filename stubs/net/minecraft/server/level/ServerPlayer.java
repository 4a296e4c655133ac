// Stand-in for Minecraft 1.20.1: ServerPlayer. Plain; only what MivaTix uses.
package net.minecraft.server.level;

import java.util.OptionalInt;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.level.BlockEvent;

public class ServerPlayer extends Player {
    public ServerGamePacketListenerImpl f_8906_;
    public final MinecraftServer f_8924_;
    public final ServerPlayerGameMode f_8941_ = new ServerPlayerGameMode();
    private int containerCounter;

    /** client: the Minecraft this player plays from, or null for a player connected from elsewhere. */
    public ServerPlayer(MinecraftServer server, ServerLevel level, String name, Minecraft client) {
        super(level, name);
        this.f_8924_ = server;
        this.f_8906_ = new ServerGamePacketListenerImpl(this, client);
    }

    public ServerLevel m_284548_() { return (ServerLevel) level; }

    public boolean m_143403_(GameType type) {
        if (f_8941_.m_9290_() == type) return false;
        f_8941_.setGameModeForPlayer(type);
        return true;
    }

    /** Chat (overlay=false) or action bar (true), shown by this player's client at once. */
    public void m_240418_(Component message, boolean overlay) {
        if (f_8906_.hasClient()) f_8906_.client().gui.receive(message, overlay);
    }

    @Override public void m_213846_(Component message) { m_240418_(message, false); }

    @Override public void m_5661_(Component message, boolean actionBar) { m_240418_(message, actionBar); }

    @Override
    public void m_6330_(SoundEvent sound, SoundSource source, float volume, float pitch) {
        f_8906_.sendToClient(() -> f_8906_.client().getSoundManager().play(sound, volume, pitch));
    }

    /** Opens the menu on the server and, through MenuScreens, its screen on the client. */
    @Override
    public OptionalInt m_5893_(MenuProvider provider) {
        if (containerMenu != null) closeContainer();
        int id = containerCounter = containerCounter % 100 + 1;
        AbstractContainerMenu menu = provider.createMenu(id, m_150109_(), this);
        if (menu == null) return OptionalInt.empty();
        containerMenu = menu;
        Component title = provider.getDisplayName();
        f_8906_.sendToClient(() -> MenuScreens.create(menu.getType(), f_8906_.client(), id, title));
        return OptionalInt.of(id);
    }

    /** Host side: the server closes the open menu (and tells the client to close its screen). */
    public void closeContainer() {
        doCloseContainer();
        f_8906_.sendToClient(() -> f_8906_.client().m_91152_(null));
    }

    /** Host side: the menu closes on the server (the client closed its screen). */
    public void doCloseContainer() {
        if (containerMenu == null) return;
        AbstractContainerMenu menu = containerMenu;
        containerMenu = null;
        menu.m_6877_(this);
    }

    @Override
    public void tick() {
        super.tick();
        if (containerMenu != null && !containerMenu.m_6875_(this)) closeContainer();
    }

    public CommandSourceStack createCommandSourceStack() { return new CommandSourceStack(this, f_8924_); }

    /** Host side: the server's part of a right click with the item in hand. */
    public InteractionResult useItem(InteractionHand hand) {
        ItemStack stack = m_21120_(hand);
        if (stack.m_41619_()) return InteractionResult.PASS;
        InteractionResultHolder<ItemStack> result = stack.m_41720_().m_7203_(level, this, hand);
        if (result.getObject() != stack) setItemInHand(hand, result.getObject());
        return result.getResult();
    }

    /** Host side: places the held block item at the position, as a right click on a block face does. */
    public InteractionResult placeBlock(BlockPos pos) {
        ItemStack stack = m_21205_();
        if (!(stack.m_41720_() instanceof BlockItem item)) return InteractionResult.PASS;
        return item.place(new BlockPlaceContext(level, this, InteractionHand.MAIN_HAND, stack, pos));
    }

    /** Host side: breaks the block (BreakEvent first, then the block becomes air). */
    public boolean breakBlock(BlockPos pos) {
        BlockState state = level.m_8055_(pos);
        if (state.m_60795_()) return false;
        MinecraftForge.EVENT_BUS.post(new BlockEvent.BreakEvent(level, pos, state, this));
        return level.m_7731_(pos, Blocks.AIR.m_49966_(), 3);
    }

    /** Host side: a right click on an entity. */
    public void interactOn(Entity target, InteractionHand hand) {
        MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.EntityInteract(this, hand, target));
    }

    /** Host side: moves the player to another level of the server. */
    public void changeLevel(ServerLevel destination, double x, double y, double z) {
        m_8127_();
        m_284548_().removeEntity(this);
        setLevel(destination);
        m_6021_(x, y, z);
        destination.m_7967_(this);
    }
}
