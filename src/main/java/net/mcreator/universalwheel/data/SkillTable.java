package net.mcreator.universalwheel.data;

import java.util.HashMap;
import java.util.Map;

/**
 * Skills of the technique slots that SlotConditions gates by an item, so that a slot that comes
 * back locked while the item is missing still has a name. Each is named by its gating item.
 */
public final class SkillTable {

    private SkillTable() {}

    /** Keyed by "technique:slot". No base cost is known for these, so it is 0. */
    private static final Map<String, SkillDef> SKILLS = new HashMap<>();

    static {
        SKILLS.put("9:4", new SkillDef("item.jujutsucraft.garuda_item", 0, false, false));
        SKILLS.put("9:5", new SkillDef("item.jujutsucraft.garuda_item_ball", 0, false, false));
        SKILLS.put("14:15", new SkillDef("item.jujutsucraft.hanami_hand", 0, false, false));
        SKILLS.put("16:19", new SkillDef("item.jujutsucraft.mahoraga_body_helmet", 0, false, false));
        SKILLS.put("26:5", new SkillDef("item.jujutsucraft.sword_ogi", 0, false, false));
    }

    /** The skill at that technique slot, or null when there is none. */
    public static SkillDef get(int technique, int slot) {
        return SKILLS.get(technique + ":" + slot);
    }

    /** Lang key of the universal attack slots 0..2. */
    public static String attackKey(int slot) {
        return "jujutsu.technique.attack" + (slot + 1);
    }
}
