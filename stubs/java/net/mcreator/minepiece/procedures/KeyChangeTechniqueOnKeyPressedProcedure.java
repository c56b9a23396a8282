// Stand-in for the minepiece mod's skill key (the mod can't be had here): selects a slot of the
// player's skill set from a small table of its own.
package net.mcreator.minepiece.procedures;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import net.mcreator.minepiece.network.MinepieceModVariables;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.LevelAccessor;

public class KeyChangeTechniqueOnKeyPressedProcedure {

    record Skill(String name, double cost, boolean passive, boolean physical) {
    }

    /** skill set (PlayerSkill1) -> slot -> skill */
    private static final Map<Integer, TreeMap<Integer, Skill>> SKILL_SETS = new HashMap<>();

    static {
        TreeMap<Integer, Skill> rubber = new TreeMap<>();
        rubber.put(0, new Skill("Punch", 0, false, true));
        rubber.put(1, new Skill("Rubber Pistol", 20, false, true));
        rubber.put(2, new Skill("Rubber Gatling", 60, false, true));
        rubber.put(4, new Skill("Rubber Balloon", 30, true, false));
        rubber.put(7, new Skill("Gear Second", 200, true, false));
        SKILL_SETS.put(1, rubber);
        TreeMap<Integer, Skill> flame = new TreeMap<>();
        flame.put(0, new Skill("Punch", 0, false, true));
        flame.put(1, new Skill("Fire Fist", 50, false, false));
        flame.put(2, new Skill("Fire Pillar", 90, false, false));
        SKILL_SETS.put(2, flame);
    }

    /**
     * With noChangeTechnique set, a selected slot that the set has stays; otherwise the selection
     * moves on to the next slot, round the table. The flag is left as it was: whoever sets it clears it.
     */
    public static void execute(LevelAccessor world, Entity entity) {
        if (entity == null) return;
        MinepieceModVariables.PlayerVariables vars =
            entity.getCapability(MinepieceModVariables.PLAYER_VARIABLES_CAPABILITY).orElse(null);
        if (vars == null) return;
        TreeMap<Integer, Skill> skills = SKILL_SETS.get((int) vars.PlayerSkill1);
        if (skills == null) return;
        int slot = (int) Math.round(vars.PlayerSelectNumber);
        Map.Entry<Integer, Skill> chosen = vars.noChangeTechnique && skills.containsKey(slot)
            ? skills.floorEntry(slot) : skills.higherEntry(slot);
        if (chosen == null) chosen = skills.firstEntry();
        Skill skill = chosen.getValue();
        vars.PlayerSelectNumber = chosen.getKey();
        vars.PlayerSelectName = skill.name();
        vars.PlayerSelectCost = skill.cost();
        vars.PlayerSelectCostOrgin = skill.cost();
        vars.PassiveTechnique = skill.passive();
        vars.PhysicalAttack = skill.physical();
    }
}
