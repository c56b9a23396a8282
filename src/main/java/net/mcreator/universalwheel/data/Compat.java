package net.mcreator.universalwheel.data;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.world.entity.player.Player;

/**
 * Registry of all kit compatibility providers. Looks up the right adapter for
 * a player.
 */
public final class Compat {

    private Compat() {}

    private static final List<CompatProvider> ALL = new ArrayList<>();
    static {
        if (JujutsuCraftCompat.isPresentOnClasspath()) ALL.add(new JujutsuCraftCompat());
        if (MinePieceCompat.isPresentOnClasspath()) ALL.add(new MinePieceCompat());
        if (KimetsunoCompat.isPresentOnClasspath()) ALL.add(new KimetsunoCompat());
    }

    /**
     * Find the first provider that reports it has data for this player.
     * Returns null if none do (player not on any supported kit).
     */
    @Nullable
    public static CompatProvider forPlayer(Player player) {
        if (player == null) return null;
        for (CompatProvider p : ALL) {
            if (p.isPresent(player)) return p;
        }
        return null;
    }

    public static List<CompatProvider> all() {
        return ALL;
    }
}
