// Stand-in for Forge 47: NetworkEvent. Plain; only what MivaTix uses.
package net.minecraftforge.network;

import java.util.concurrent.CompletableFuture;

import net.minecraft.server.level.ServerPlayer;

public class NetworkEvent {
    public static class Context {
        private final ServerPlayer sender;

        public Context(NetworkDirection direction, ServerPlayer sender) {
            this.sender = sender;
        }

        /** Handlers already run on the receiving side's main thread, so the work runs at once. */
        public CompletableFuture<Void> enqueueWork(Runnable runnable) {
            runnable.run();
            return CompletableFuture.completedFuture(null);
        }

        /** Nothing here asks afterwards whether a packet was handled. */
        public void setPacketHandled(boolean handled) {
        }

        public ServerPlayer getSender() { return sender; }
    }
}
