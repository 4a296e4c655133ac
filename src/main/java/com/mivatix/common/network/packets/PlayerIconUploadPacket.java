package com.mivatix.common.network.packets;

import com.mivatix.MivaTixMod;
import com.mivatix.common.config.TravelConfig;
import com.mivatix.common.network.ModMessages;
import com.mivatix.common.travel.PlayerIconRegistry;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.Arrays;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/**
 * Client → Server: uploads the player's custom map icon PNG.
 *
 * Rules enforced server-side:
 * - File must be valid PNG (magic bytes check), size ≤ 64 KB.
 * - Only you can upload your own icon (enforced via the sender's name).
 * - Server stores it as {nick}_icon.png, overwriting any existing file.
 * - Server then broadcasts a PlayerIconSyncPacket to all online clients.
 *
 * If iconBytes is null, any existing icon file is deleted and the player's
 * registry entry is cleared.
 */
public class PlayerIconUploadPacket {

    private static final int MAX_BYTES = 64 * 1024;

    private final byte[] iconBytes; // null = delete icon

    public PlayerIconUploadPacket(byte[] iconBytes) {
        this.iconBytes = iconBytes;
    }

    public static void encode(PlayerIconUploadPacket msg, FriendlyByteBuf buf) {
        if (msg.iconBytes == null || msg.iconBytes.length > MAX_BYTES) {
            buf.writeBoolean(false); // treat oversized as delete
        } else {
            buf.writeBoolean(true);
            buf.writeInt(msg.iconBytes.length);
            buf.writeBytes(msg.iconBytes);
        }
    }

    public static PlayerIconUploadPacket decode(FriendlyByteBuf buf) {
        boolean hasIcon = buf.readBoolean();
        if (!hasIcon) return new PlayerIconUploadPacket(null);
        int len = buf.readInt();
        if (len <= 0 || len > MAX_BYTES) {
            buf.skipBytes(Math.max(0, len)); // discard invalid or oversized payload
            return new PlayerIconUploadPacket(null); // treat as delete
        }
        byte[] bytes = new byte[len];
        buf.readBytes(bytes);
        return new PlayerIconUploadPacket(bytes);
    }

    public static void handle(PlayerIconUploadPacket msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            if (player == null) return;

            String nick = player.m_7755_().getString();
            Path iconPath = TravelConfig.TEXTURES_DIR.resolve(nick + "_icon.png");

            // Null = delete icon
            if (msg.iconBytes == null) {
                try {
                    Files.deleteIfExists(iconPath);
                    PlayerIconRegistry.clear(nick);
                    // Tell every online client to drop the icon (a sync without bytes)
                    MinecraftServer server = player.m_20194_();
                    if (server != null) {
                        for (ServerPlayer sp : server.m_6846_().m_11314_()) {
                            ModMessages.sendToPlayer(new PlayerIconSyncPacket(nick, null), sp);
                        }
                    }
                    MivaTixMod.LOGGER.info("[MivaTix] Removed icon for {} (player has no local icon)", nick);
                } catch (IOException e) {
                    MivaTixMod.LOGGER.warn("[MivaTix] Failed to remove icon for {}: {}", nick, e.getMessage());
                }
                return;
            }

            // Validate PNG magic bytes: \x89PNG
            if (msg.iconBytes.length < 4
                    || msg.iconBytes[0] != (byte) 0x89
                    || msg.iconBytes[1] != (byte) 0x50
                    || msg.iconBytes[2] != (byte) 0x4E
                    || msg.iconBytes[3] != (byte) 0x47) {
                MivaTixMod.LOGGER.warn(
                        "[MivaTix] PlayerIconUpload from {} rejected: not a valid PNG", nick);
                return;
            }

            // Skip if icon is identical to what's already saved
            byte[] existing = PlayerIconRegistry.getIcon(nick);
            if (existing != null && Arrays.equals(existing, msg.iconBytes)) {
                MivaTixMod.LOGGER.debug(
                        "[MivaTix] Icon for {} unchanged, skipping save", nick);
                return;
            }

            try {
                Files.createDirectories(iconPath.getParent());
                Files.write(iconPath, msg.iconBytes,
                        StandardOpenOption.CREATE, StandardOpenOption.TRUNCATE_EXISTING);
                // Register in PlayerIconRegistry immediately
                PlayerIconRegistry.loadIcon(nick);
                MivaTixMod.LOGGER.info("[MivaTix] Saved uploaded icon for {} ({} bytes)", nick, msg.iconBytes.length);

                // Broadcast to all currently-online clients
                MinecraftServer server = player.m_20194_();
                if (server != null) {
                    PlayerIconSyncPacket iconPacket = new PlayerIconSyncPacket(nick, msg.iconBytes);
                    for (ServerPlayer sp : server.m_6846_().m_11314_()) {
                        ModMessages.sendToPlayer(iconPacket, sp);
                    }
                }
            } catch (IOException e) {
                MivaTixMod.LOGGER.warn(
                        "[MivaTix] Failed to save icon for {}: {}", nick, e.getMessage());
            }
        });
        ctx.get().setPacketHandled(true);
    }
}
