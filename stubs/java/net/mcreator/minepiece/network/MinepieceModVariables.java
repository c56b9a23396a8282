// Stand-in for the minepiece mod's player variables (the mod can't be had here): the capability and
// the fields that the wheel reflects on.
package net.mcreator.minepiece.network;

import net.minecraftforge.common.capabilities.Capability;

public class MinepieceModVariables {
    public static final Capability<PlayerVariables> PLAYER_VARIABLES_CAPABILITY =
        new Capability<>("minepiece:player_variables");

    public static class PlayerVariables {
        public double PlayerSkill1;
        public double PlayerSelectNumber;
        public String PlayerSelectName = "";
        public double PlayerSelectCost;
        public double PlayerSelectCostOrgin;
        public boolean PassiveTechnique;
        public boolean PhysicalAttack;
        public boolean noChangeTechnique;
    }
}
