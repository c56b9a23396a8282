package net.mcreator.universalwheel.data;

import javax.annotation.Nullable;

import net.mcreator.universalwheel.network.WheelEntry;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.capabilities.Capability;

/**
 * Contract every kit-compat adapter implements.
 */
public interface CompatProvider {

    String modId();

    /** Does this player carry data for our kit? */
    boolean isPresent(Player player);

    /** The kit's player-variables capability. */
    @Nullable
    Capability<?> capability();

    /**
     * Probe a single slot by temporarily selecting it via the kit's procedure
     * and reading the resulting state back. Returns the resulting {@link WheelEntry}
     * (or null if the slot is empty or was rejected).
     */
    @Nullable
    WheelEntry probeSlot(Player player, int slot);

    /** Commit a selection. */
    void selectSlot(Player player, int slot, @Nullable String targetName);
}
