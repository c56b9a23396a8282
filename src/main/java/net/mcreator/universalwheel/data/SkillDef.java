/*
 * Immutable description of one skill: a primary name key, an optional second key and suffix, a
 * base cost, and passive and physical flags.
 */
package net.mcreator.universalwheel.data;

public class SkillDef {
    /** Primary lang key. */
    public final String nameKey;
    /** Secondary lang key; may be null. */
    public final String nameKey2;
    /** Optional suffix; may be null. */
    public final String suffix;
    public final double baseCost;
    public final boolean passive;
    public final boolean physical;

    /**
     * Shorthand for a skill with only a primary key; nameKey2 and suffix become null.
     */
    public SkillDef(String nameKey, double baseCost, boolean passive, boolean physical) {
        this(nameKey, null, null, baseCost, passive, physical);
    }

    public SkillDef(String nameKey, String nameKey2, String suffix, double baseCost, boolean passive, boolean physical) {
        this.nameKey = nameKey;
        this.nameKey2 = nameKey2;
        this.suffix = suffix;
        this.baseCost = baseCost;
        this.passive = passive;
        this.physical = physical;
    }
}
