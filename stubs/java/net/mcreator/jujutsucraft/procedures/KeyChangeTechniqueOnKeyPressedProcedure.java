// Stand-in for the jujutsucraft mod's technique key (the mod can't be had here): selects a slot of
// the player's technique from a small table of its own, passing over the slots the player can't use.
package net.mcreator.jujutsucraft.procedures;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import net.mcreator.jujutsucraft.network.JujutsucraftModVariables;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.LevelAccessor;
import net.minecraftforge.registries.ForgeRegistries;

public class KeyChangeTechniqueOnKeyPressedProcedure {

    /** A slot of a technique; neededItem, when set, must be held in either hand. */
    record Skill(String nameKey, double cost, boolean passive, boolean physical, String neededItem) {
        boolean usable(Entity entity) {
            return neededItem == null
                || entity instanceof LivingEntity living && (holds(living.m_21205_()) || holds(living.m_21206_()));
        }

        private boolean holds(ItemStack stack) {
            return !stack.m_41619_() && neededItem.equals(String.valueOf(ForgeRegistries.ITEMS.getKey(stack.m_41720_())));
        }
    }

    /** technique -> slot -> skill */
    static final Map<Integer, TreeMap<Integer, Skill>> TECHNIQUES = new HashMap<>();

    static {
        for (int technique : new int[] {9, 18}) {
            TreeMap<Integer, Skill> skills = new TreeMap<>();
            for (int slot = 0; slot <= 2; slot++)
                skills.put(slot, new Skill("jujutsu.technique.attack" + (slot + 1), 0, false, true, null));
            TECHNIQUES.put(technique, skills);
        }
        TreeMap<Integer, Skill> garuda = TECHNIQUES.get(9);
        garuda.put(3, new Skill("jujutsu.technique.toad", 40, false, false, null));
        garuda.put(4, new Skill("item.jujutsucraft.garuda_item", 80, false, true, "jujutsucraft:garuda_item"));
        garuda.put(5, new Skill("item.jujutsucraft.garuda_item_ball", 120, false, true, "jujutsucraft:garuda_item_ball"));
        garuda.put(6, new Skill("jujutsu.technique.nue", 150, false, false, null));
        garuda.put(20, new Skill("jujutsu.technique.domain", 1000, false, false, null));
        TreeMap<Integer, Skill> spirits = TECHNIQUES.get(18);
        spirits.put(3, new Skill("jujutsu.technique.absorb", 10, false, false, null));
        for (int slot = 11; slot <= 13; slot++)
            spirits.put(slot, new Skill("jujutsu.technique.spirit", 0, true, true, null));
        spirits.put(14, new Skill("jujutsu.technique.uzumaki", 600, false, false, null));
    }

    /**
     * With noChangeTechnique set, the selected slot stays when the technique has it and the player
     * can use it; otherwise the selection moves on to the next usable slot, round the table. The
     * flag is left as it was: whoever sets it clears it.
     */
    public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
        if (entity == null) return;
        JujutsucraftModVariables.PlayerVariables vars =
            entity.getCapability(JujutsucraftModVariables.PLAYER_VARIABLES_CAPABILITY).orElse(null);
        if (vars == null) return;
        TreeMap<Integer, Skill> skills =
            TECHNIQUES.get((int) (vars.SecondTechnique ? vars.PlayerCurseTechnique2 : vars.PlayerCurseTechnique));
        if (skills == null) return;
        int slot = (int) Math.round(vars.PlayerSelectCurseTechnique);
        Skill skill = skills.get(slot);
        if (!vars.noChangeTechnique || skill == null || !skill.usable(entity)) {
            List<Integer> order = new ArrayList<>(skills.tailMap(slot, false).keySet());
            order.addAll(skills.headMap(slot, true).keySet());
            skill = null;
            for (int next : order) {
                if (skills.get(next).usable(entity)) {
                    slot = next;
                    skill = skills.get(next);
                    break;
                }
            }
            if (skill == null) return;
        }
        vars.PlayerSelectCurseTechnique = slot;
        vars.PlayerSelectCurseTechniqueName = Component.m_237115_(skill.nameKey()).getString();
        vars.PlayerSelectCurseTechniqueCost = skill.cost();
        vars.PlayerSelectCurseTechniqueCostOrgin = skill.cost();
        vars.PassiveTechnique = skill.passive();
        vars.PhysicalAttack = skill.physical();
        vars.syncPlayerVariables(entity);
    }
}
