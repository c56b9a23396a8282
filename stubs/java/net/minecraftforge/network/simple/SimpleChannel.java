// Stand-in for Forge's SimpleChannel (Forge can't be had here): each message is encoded behind its
// discriminator into a FriendlyByteBuf, decoded on the other side of the one connection that the
// client (Minecraft.serverPlayer) holds, and handed to its handler.
package net.minecraftforge.network.simple;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import io.netty.buffer.Unpooled;
import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

public class SimpleChannel {
    private record Message<M>(int index, BiConsumer<M, FriendlyByteBuf> encoder,
            Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
    }

    public final ResourceLocation name;
    private final Map<Class<?>, Message<?>> byType = new HashMap<>();
    private final Map<Integer, Message<?>> byIndex = new HashMap<>();

    public SimpleChannel(ResourceLocation name) {
        this.name = name;
    }

    public <M> void registerMessage(int index, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder,
            Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
        Message<M> message = new Message<>(index, encoder, decoder, handler);
        byType.put(type, message);
        byIndex.put(index, message);
    }

    /** Host: the message classes registered on this channel. */
    public Set<Class<?>> messageTypes() {
        return byType.keySet();
    }

    /** From the client to the server it is connected to; dropped when it is not connected. */
    public <M> void sendToServer(M msg) {
        ServerPlayer server = Minecraft.m_91087_().serverPlayer;
        if (server != null) deliver(msg, new NetworkEvent.Context(server));
    }

    /** From the server to the client, when the client is connected to that player. */
    public <M> void send(PacketDistributor.PacketTarget target, M msg) {
        if (target.target != null && target.target == Minecraft.m_91087_().serverPlayer)
            deliver(msg, new NetworkEvent.Context(null));
    }

    @SuppressWarnings("unchecked")
    private <M> void deliver(M msg, NetworkEvent.Context context) {
        Message<M> out = (Message<M>) byType.get(msg.getClass());
        if (out == null) throw new IllegalArgumentException("Unregistered message " + msg.getClass().getName());
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        buf.writeByte(out.index());
        out.encoder().accept(msg, buf);

        Message<Object> in = (Message<Object>) byIndex.get((int) buf.readUnsignedByte());
        Object received = in.decoder().apply(buf);
        if (buf.isReadable())
            throw new IllegalStateException(buf.readableBytes() + " bytes left after decoding " + received.getClass().getName());
        buf.release();
        in.handler().accept(received, () -> context);
    }
}
