/*
 * Owns the one network channel for the wheel messages. The channel is created lazily on first use
 * and shared by registration and both send helpers. register binds the request, data and selection
 * packet types to their encode, decode and handle methods. The send methods route a message either
 * to the server or to one player.
 */
package net.mcreator.universalwheel.network;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

public class PacketHandler {
    private static final String PROTOCOL_VERSION = "1";
    /**
     * Next message discriminator. Each registration takes the current value and then increments
     * it, so the order of packets in register decides their ids and must be the same on client and
     * server.
     */
    private static int id = 0;
    private static SimpleChannel CHANNEL;

    public static SimpleChannel getChannel() {
        if (CHANNEL == null) {
            // Both sides accept only the exact version string "1", so a peer reporting any other
            // value is refused.
            CHANNEL = NetworkRegistry.ChannelBuilder
                .named(new ResourceLocation("universalwheel", "main"))
                .networkProtocolVersion(() -> PROTOCOL_VERSION)
                .clientAcceptedVersions(PROTOCOL_VERSION::equals)
                .serverAcceptedVersions(PROTOCOL_VERSION::equals)
                .simpleChannel();
        }
        return CHANNEL;
    }

    public static void register() {
        SimpleChannel ch = getChannel();
        ch.registerMessage(id++, RequestWheelDataPacket.class,
            RequestWheelDataPacket::encode, RequestWheelDataPacket::decode,
            RequestWheelDataPacket::handle);
        ch.registerMessage(id++, WheelDataPacket.class,
            WheelDataPacket::encode, WheelDataPacket::decode,
            WheelDataPacket::handle);
        ch.registerMessage(id++, SelectSlotPacket.class,
            SelectSlotPacket::encode, SelectSlotPacket::decode,
            SelectSlotPacket::handle);
    }

    public static void sendToServer(Object msg) {
        getChannel().sendToServer(msg);
    }

    public static void sendToPlayer(Object msg, ServerPlayer player) {
        getChannel().send(PacketDistributor.PLAYER.with(() -> player), msg);
    }
}
