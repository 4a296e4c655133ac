// Stand-in for Forge 47: SimpleChannel. Plain; only what MivaTix uses.
package net.minecraftforge.network.simple;

import io.netty.buffer.Unpooled;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.server.ServerLifecycleHooks;

/**
 * Every message crosses as bytes: encoded at send, decoded and handled on the receiving side's
 * next tick (the local client's, or the integrated server's). Messages to a player without a
 * client here are encoded and decoded, then dropped.
 */
public class SimpleChannel {
    private record Message<M>(int id, NetworkDirection direction, BiConsumer<M, FriendlyByteBuf> encoder,
                              Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> consumer) {}

    private final ResourceLocation name;
    private final Map<Class<?>, Message<?>> messages = new ConcurrentHashMap<>();

    public SimpleChannel(ResourceLocation name) { this.name = name; }

    /** Host side: how many message types are registered. */
    public int messageCount() { return messages.size(); }

    public <M> MessageBuilder<M> messageBuilder(Class<M> type, int id, NetworkDirection direction) {
        return new MessageBuilder<>(this, type, id, direction);
    }

    public <M> void send(PacketDistributor.PacketTarget target, M msg) {
        ServerPlayer player = target.player();
        Message<M> m = lookup(msg);
        FriendlyByteBuf buf = encode(m, msg);
        if (!player.f_8906_.hasClient()) {
            m.decoder.apply(buf);
            return;
        }
        player.f_8906_.sendToClient(() -> handle(m, buf, NetworkDirection.PLAY_TO_CLIENT, null));
    }

    public <M> void sendToServer(M msg) {
        Message<M> m = lookup(msg);
        FriendlyByteBuf buf = encode(m, msg);
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        ServerPlayer sender = Minecraft.m_91087_().f_91074_.getServerPlayer();
        server.execute(() -> handle(m, buf, NetworkDirection.PLAY_TO_SERVER, sender));
    }

    @SuppressWarnings("unchecked")
    private <M> Message<M> lookup(M msg) {
        Message<M> m = (Message<M>) messages.get(msg.getClass());
        if (m == null) throw new IllegalArgumentException("Unregistered message " + msg.getClass().getName() + " on " + name);
        return m;
    }

    private static <M> FriendlyByteBuf encode(Message<M> m, M msg) {
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        m.encoder.accept(msg, buf);
        return buf;
    }

    private static <M> void handle(Message<M> m, FriendlyByteBuf buf, NetworkDirection direction, ServerPlayer sender) {
        M decoded = m.decoder.apply(buf);
        NetworkEvent.Context ctx = new NetworkEvent.Context(direction, sender);
        m.consumer.accept(decoded, () -> ctx);
    }

    public static class MessageBuilder<M> {
        private final SimpleChannel channel;
        private final Class<M> type;
        private final int id;
        private final NetworkDirection direction;
        private BiConsumer<M, FriendlyByteBuf> encoder;
        private Function<FriendlyByteBuf, M> decoder;
        private BiConsumer<M, Supplier<NetworkEvent.Context>> consumer;

        MessageBuilder(SimpleChannel channel, Class<M> type, int id, NetworkDirection direction) {
            this.channel = channel; this.type = type; this.id = id; this.direction = direction;
        }

        public MessageBuilder<M> encoder(BiConsumer<M, FriendlyByteBuf> encoder) { this.encoder = encoder; return this; }

        public MessageBuilder<M> decoder(Function<FriendlyByteBuf, M> decoder) { this.decoder = decoder; return this; }

        public MessageBuilder<M> consumerMainThread(BiConsumer<M, Supplier<NetworkEvent.Context>> consumer) { this.consumer = consumer; return this; }

        public void add() {
            if (channel.messages.values().stream().anyMatch(m -> m.id == id))
                throw new IllegalArgumentException("Duplicate message id " + id + " on " + channel.name);
            channel.messages.put(type, new Message<>(id, direction, encoder, decoder, consumer));
        }
    }
}
