// Stand-in for the kimetsunoyaiba mod's player variables (the mod can't be had here): the capability
// and the fields that the wheel reflects on. Its items are registered by whoever sets the scene.
package net.mcreator.kimetsunoyaiba.network;

import net.minecraft.world.entity.Entity;
import net.minecraftforge.common.capabilities.Capability;

public class KimetsunoyaibaModVariables {
    public static final Capability<PlayerVariables> PLAYER_VARIABLES_CAPABILITY =
        new Capability<>("kimetsunoyaiba:player_variables");

    public static class PlayerVariables {
        public double mode;
        public double NUM_SKILL;

        /** The mod sends the variables to the player's client; one JVM keeps no client copy. */
        public void syncPlayerVariables(Entity entity) {
        }
    }
}
