/*
 * Carries a slot choice from client to server, with an optional mod id and an optional name, and
 * applies it through a compat provider. encode and decode must keep the same field order: the mod
 * id string, the slot int, a name-present flag, then the name. handle checks the slot range, picks
 * a provider and passes the slot and name to selectSlot.
 */
package net.mcreator.universalwheel.network;

import java.util.Iterator;
import java.util.function.Supplier;

import net.mcreator.universalwheel.data.Compat;
import net.mcreator.universalwheel.data.CompatProvider;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/**
 * Client -> Server: "set the player's current technique slot to this".
 *
 * <p>Carries a {@code modId} so multi-mod sessions round-trip to the correct compat
 * provider. {@code null} or empty falls back to the provider bound to the player.</p>
 */
public class SelectSlotPacket {

    /**
     * handle rejects any slot outside 0 to 40.
     */
    private static final int MAX_SLOT = 40;

    private final String modId;
    private final int slot;
    private final String name;

    public SelectSlotPacket(String modId, int slot) {
        this(modId, slot, null);
    }

    public SelectSlotPacket(int slot) {
        this(null, slot, null);
    }

    public SelectSlotPacket(int slot, String name) {
        this(null, slot, name);
    }

    public SelectSlotPacket(String modId, int slot, String name) {
        this.modId = modId;
        this.slot = slot;
        this.name = name;
    }

    public static void encode(SelectSlotPacket msg, FriendlyByteBuf buf) {
        // A null mod id is written as an empty string, and decode turns an empty string back into
        // null, so null and "" arrive alike.
        buf.m_130070_(msg.modId == null ? "" : msg.modId);
        buf.writeInt(msg.slot);
        // The name uses a presence flag instead, so an empty name arrives as "" rather than
        // becoming null.
        buf.writeBoolean(msg.name != null);
        if (msg.name != null) {
            buf.m_130070_(msg.name);
        }
    }

    public static SelectSlotPacket decode(FriendlyByteBuf buf) {
        String modId = buf.m_130277_();
        int slot = buf.readInt();
        boolean hasName = buf.readBoolean();
        String name = hasName ? buf.m_130277_() : null;
        return new SelectSlotPacket(modId.isEmpty() ? null : modId, slot, name);
    }

    public static void handle(SelectSlotPacket msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            if (player == null) return;
            // Slots outside the range are dropped without any reply.
            if (msg.slot < 0 || msg.slot > MAX_SLOT) return;

            // Resolve provider: prefer explicit modId, fall back to player-bound provider.
            CompatProvider provider = null;
            if (msg.modId != null && !msg.modId.isEmpty()) {
                // The first registered provider with the same mod id that is present for this
                // player wins. If none matches, the provider bound to the player is used, and with
                // no provider at all the selection is ignored.
                for (CompatProvider p : Compat.all()) {
                    if (p.modId().equals(msg.modId) && p.isPresent(player)) {
                        provider = p;
                        break;
                    }
                }
            }
            if (provider == null) provider = Compat.forPlayer(player);
            if (provider == null) return;

            provider.selectSlot(player, msg.slot, msg.name);
        });
        ctx.get().setPacketHandled(true);
    }
}
