// Stand-in for Minecraft 1.20.1: LocalPlayer. Plain; only what MivaTix uses.
package net.minecraft.client.player;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

/** The client's player: a view of its server player, brought up to date on every client tick. */
public class LocalPlayer extends Player {
    private final Minecraft minecraft;
    private ServerPlayer serverPlayer;

    public LocalPlayer(Minecraft minecraft, ClientLevel level, ServerPlayer serverPlayer) {
        super(level, serverPlayer.getScoreboardName());
        this.minecraft = minecraft;
        this.serverPlayer = serverPlayer;
    }

    public ServerPlayer getServerPlayer() { return serverPlayer; }

    public void setServerPlayer(ServerPlayer player) { serverPlayer = player; }

    /** Position, rotation, sneaking and inventory as the server has them; a new level's view if it moved. */
    public void sync() {
        if (((ClientLevel) level).serverLevel() != serverPlayer.m_284548_()) {
            minecraft.f_91073_ = new ClientLevel(serverPlayer.m_284548_());
            setLevel(minecraft.f_91073_);
        }
        m_6034_(serverPlayer.m_20185_(), serverPlayer.m_20186_(), serverPlayer.m_20189_());
        setRot(serverPlayer.m_146908_(), serverPlayer.m_146909_());
        setShiftKeyDown(serverPlayer.m_6144_());
        m_150109_().copyFrom(serverPlayer.m_150109_());
    }

    @Override public Entity m_20202_() { return serverPlayer.m_20202_(); }

    @Override public void m_5661_(Component message, boolean actionBar) { minecraft.gui.receive(message, actionBar); }
}
