/*
 * Carries the technique, current slot, entry list and spirit list from server to client, where
 * they reach the wheel screen. encode writes each list as a count followed by its entries, and
 * decode reads them back in the same order. handle queues applyToClient, which hands the data to
 * the screen only while that screen is the one shown.
 */
package net.mcreator.universalwheel.network;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.mcreator.universalwheel.client.gui.RadialWheelScreen;
import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.network.NetworkEvent;

/**
 * Server -> Client: current technique + its full selectable slot list.
 * Client applies this to {@link RadialWheelScreen} if it's open; otherwise it is dropped.
 */
public class WheelDataPacket {

    public final int technique;
    public final int currentSlot;
    /**
     * Both lists must be non-null when encoding, since their sizes are written; the senders pass
     * List.of() for empty lists.
     */
    public final List<WheelEntry> entries;

    /** Geto-specific spirit entries; empty for other techniques. */
    public final List<WheelEntry> spirits;

    public WheelDataPacket(int technique, int currentSlot, List<WheelEntry> entries, List<WheelEntry> spirits) {
        this.technique = technique;
        this.currentSlot = currentSlot;
        this.entries = entries;
        this.spirits = spirits;
    }

    public static void encode(WheelDataPacket msg, FriendlyByteBuf buf) {
        buf.writeInt(msg.technique);
        buf.writeInt(msg.currentSlot);
        // The counts let decode read an exact number of entries. For example, 3 entries and 0
        // spirits are written as 3, the three entries, then 0.
        buf.writeInt(msg.entries.size());
        for (WheelEntry e : msg.entries) WheelEntry.encode(e, buf);
        buf.writeInt(msg.spirits.size());
        for (WheelEntry e : msg.spirits) WheelEntry.encode(e, buf);
    }

    public static WheelDataPacket decode(FriendlyByteBuf buf) {
        int technique = buf.readInt();
        int currentSlot = buf.readInt();
        // A count of zero or less reads no entries and leaves the list empty.
        int size = buf.readInt();
        List<WheelEntry> entries = new ArrayList<>();
        for (int i = 0; i < size; i++) entries.add(WheelEntry.decode(buf));
        int spiritSize = buf.readInt();
        List<WheelEntry> spirits = new ArrayList<>();
        for (int i = 0; i < spiritSize; i++) spirits.add(WheelEntry.decode(buf));
        return new WheelDataPacket(technique, currentSlot, entries, spirits);
    }

    public static void handle(WheelDataPacket msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> applyToClient(msg));
        ctx.get().setPacketHandled(true);
    }

    @OnlyIn(Dist.CLIENT)
    private static void applyToClient(WheelDataPacket msg) {
        if (Minecraft.m_91087_().f_91080_ instanceof RadialWheelScreen wheel) {
            wheel.applyWheelData(msg);
        }
    }
}
