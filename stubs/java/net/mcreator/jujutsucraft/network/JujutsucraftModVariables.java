// Stand-in for the jujutsucraft mod's player variables (the mod can't be had here): the capability
// and the fields that the wheel reflects on.
package net.mcreator.jujutsucraft.network;

import net.minecraft.world.entity.Entity;
import net.minecraftforge.common.capabilities.Capability;

public class JujutsucraftModVariables {
    public static final Capability<PlayerVariables> PLAYER_VARIABLES_CAPABILITY =
        new Capability<>("jujutsucraft:player_variables");

    public static class PlayerVariables {
        public double PlayerCurseTechnique;
        public double PlayerCurseTechnique2;
        public boolean SecondTechnique;
        public double PlayerSelectCurseTechnique;
        public double PlayerSelectCurseTechniqueCost;
        public double PlayerSelectCurseTechniqueCostOrgin;
        public String PlayerSelectCurseTechniqueName = "";
        public boolean PassiveTechnique;
        public boolean PhysicalAttack;
        public boolean noChangeTechnique;
        public String OverlayCost = "";
        public String OverlayCursePower = "";

        /** The mod sends the variables to the player's client; one JVM keeps no client copy. */
        public void syncPlayerVariables(Entity entity) {
        }
    }
}
