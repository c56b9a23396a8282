// Stand-in for Minecraft 1.20.1's Player (the game can't be had here): abilities and inventory.
package net.minecraft.world.entity.player;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class Player extends LivingEntity {
    private final Abilities abilities = new Abilities();
    private final Inventory inventory = new Inventory();

    public Player(Level level) {
        super(level);
    }

    /** getAbilities */
    public Abilities m_150110_() {
        return abilities;
    }

    /** getInventory */
    public Inventory m_150109_() {
        return inventory;
    }
}
