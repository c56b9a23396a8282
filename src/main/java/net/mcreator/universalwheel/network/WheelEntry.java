package net.mcreator.universalwheel.network;

import net.minecraft.network.FriendlyByteBuf;

/**
 * client-facing record for a single wheel slot.
 *
 * <p>{@link #modId} identifies the originating mod (e.g. {@code "jujutsucraft"}).
 * The client routes the eventual {@code SelectSlotPacket} back through the same
 * provider so the server dispatches correctly across mods.</p>
 */
public class WheelEntry {

    /** Originating mod id; {@code null} when sent empty. */
    public final String modId;

    public final int slot;
    public final String name;
    public final double baseCost;
    public final double displayCost;
    public final boolean locked;
    public final boolean passive;
    public final boolean physical;
    /**
     * When true, SelectSlotPacket sends the resolved {@link #name}
     * back to the server. Used for Geto spirit entries so the selection pins to the
     * specific spirit rather than being ambiguous.
     */
    public final boolean sendNameOnSelect;

    /**
     * Leaves sendNameOnSelect false, so selecting this entry sends only the slot.
     */
    public WheelEntry(String modId, int slot, String name, double baseCost, double displayCost, boolean locked, boolean passive, boolean physical) {
        this(modId, slot, name, baseCost, displayCost, locked, passive, physical, false);
    }

    public WheelEntry(String modId, int slot, String name, double baseCost, double displayCost, boolean locked, boolean passive, boolean physical, boolean sendNameOnSelect) {
        this.modId = modId;
        this.slot = slot;
        this.name = name;
        this.baseCost = baseCost;
        this.displayCost = displayCost;
        this.locked = locked;
        this.passive = passive;
        this.physical = physical;
        this.sendNameOnSelect = sendNameOnSelect;
    }

    /**
     * Field order is fixed, and decode must read it in the same order. A null modId or name is
     * written as "".
     */
    public static void encode(WheelEntry e, FriendlyByteBuf buf) {
        buf.m_130070_(e.modId == null ? "" : e.modId);
        buf.writeInt(e.slot);
        buf.m_130070_(e.name == null ? "" : e.name);
        buf.writeDouble(e.baseCost);
        buf.writeDouble(e.displayCost);
        buf.writeBoolean(e.locked);
        buf.writeBoolean(e.passive);
        buf.writeBoolean(e.physical);
        buf.writeBoolean(e.sendNameOnSelect);
    }

    public static WheelEntry decode(FriendlyByteBuf buf) {
        String modId = buf.m_130277_();
        int slot = buf.readInt();
        String name = buf.m_130277_();
        double baseCost = buf.readDouble();
        double displayCost = buf.readDouble();
        boolean locked = buf.readBoolean();
        boolean passive = buf.readBoolean();
        boolean physical = buf.readBoolean();
        boolean sendName = buf.readBoolean();
        // "" turns back into null, so an entry built with an empty name, such as one from
        // resolveName, also arrives as null.
        return new WheelEntry(modId.isEmpty() ? null : modId,
            slot, name.isEmpty() ? null : name, baseCost, displayCost,
            locked, passive, physical, sendName);
    }
}
