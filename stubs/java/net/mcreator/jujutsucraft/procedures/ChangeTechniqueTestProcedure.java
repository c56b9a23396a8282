// Stand-in for the jujutsucraft mod's technique test (the mod can't be had here): whether a slot
// exists in the technique but the player can't use it now.
package net.mcreator.jujutsucraft.procedures;

import java.util.TreeMap;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.LevelAccessor;

public class ChangeTechniqueTestProcedure {
    public static boolean execute(LevelAccessor world, double x, double y, double z, Entity entity,
            double technique, double slot) {
        TreeMap<Integer, KeyChangeTechniqueOnKeyPressedProcedure.Skill> skills =
            KeyChangeTechniqueOnKeyPressedProcedure.TECHNIQUES.get((int) technique);
        KeyChangeTechniqueOnKeyPressedProcedure.Skill skill = skills == null ? null : skills.get((int) slot);
        return skill != null && !skill.usable(entity);
    }
}
