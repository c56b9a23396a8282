/*
 * Connects the wheel to another mod's per-player variables entirely through reflection, loading
 * its classes by name so nothing fails to link when they are absent. Each player method reads the
 * same capability from a static field, takes the variables object from a server player and looks
 * up named fields on the nested variables class. probeSlot writes a slot, runs the other mod's
 * technique-change procedure, reads what it produced and then writes the touched fields back.
 * selectSlot either runs that same procedure and undoes a rejected change, or, for a named pick,
 * writes the fields directly.
 */
package net.mcreator.universalwheel.data;

import java.lang.reflect.Method;

import javax.annotation.Nullable;

import net.mcreator.universalwheel.network.WheelEntry;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.util.LazyOptional;

/**
 * Reflection-based adapter for the JJK curse-technique family.
 *
 * <p>Hard-codes no MCreator class names at the top level — they're resolved
 * lazily by string. If JJK renames a field, the adapter degrades rather than
 * crashing.</p>
 */
public class JujutsuCraftCompat implements CompatProvider {

    /**
     * Returned by modId and passed as the first argument of the WheelEntry built in probeSlot.
     */
    public static final String ID = "jujutsucraft";

    /**
     * Loaded only through Class.forName, so the other mod is never needed at compile time. The
     * classpath check and every capability lookup start from this class.
     */
    private static final String VARS =
            "net.mcreator.jujutsucraft.network.JujutsucraftModVariables";
    /**
     * The dollar sign is the JVM binary name of a nested class, which Class.forName needs. All
     * per-player fields are looked up on this class.
     */
    private static final String VARS_INNER = VARS + "$PlayerVariables";
    /**
     * Only a static method named execute with five parameters is used from this class, found by
     * scanning its declared methods.
     */
    private static final String PROC =
            "net.mcreator.jujutsucraft.procedures.KeyChangeTechniqueOnKeyPressedProcedure";

    /**
     * Memoizes the classpath check. The first call tries to load VARS once, and later calls return
     * the stored result without retrying.
     */
    private static boolean checked = false;
    private static boolean present = false;

    public static boolean isPresentOnClasspath() {
        if (!checked) {
            try { Class.forName(VARS); present = true; } catch (Throwable t) { present = false; }
            checked = true;
        }
        return present;
    }

    @Override public String modId() { return ID; }

    @Override
    public boolean isPresent(Player player) {
        // Only a ServerPlayer passes, so isPresent, probeSlot and selectSlot all give up on any
        // other player type.
        if (!isPresentOnClasspath() || !(player instanceof ServerPlayer sp)) return false;
        // Any reflective failure in this block, such as a field that is not a double or boolean,
        // lands in the catch and returns false.
        try {
            Class<?> varsClz = Class.forName(VARS);
            java.lang.reflect.Field capF = varsClz.getField("PLAYER_VARIABLES_CAPABILITY");
            capF.setAccessible(true);
            Capability<?> cap = (Capability<?>) capF.get(null);
            LazyOptional<?> opt = sp.getCapability(cap);
            // An empty LazyOptional means the player has no variables attached, which counts as
            // not present.
            if (!opt.isPresent()) return false;
            Object vars = opt.orElseThrow(IllegalStateException::new);
            Class<?> inner = Class.forName(VARS_INNER);
            /* Player counts as kit-active when the active technique is non-zero.
             * The SecondTechnique flag picks PlayerCurseTechnique2 over
             * PlayerCurseTechnique. */
            java.lang.reflect.Field secondF = CompatHelpers.findField(inner, "SecondTechnique");
            java.lang.reflect.Field techF   = CompatHelpers.findField(inner, "PlayerCurseTechnique");
            java.lang.reflect.Field tech2F  = CompatHelpers.findField(inner, "PlayerCurseTechnique2");
            // Without PlayerCurseTechnique the player is never active. A missing SecondTechnique
            // field reads as false, so the first technique field is used.
            if (techF == null) return false;
            boolean second = secondF != null && secondF.getBoolean(vars);
            double tech = second ? tech2F.getDouble(vars) : techF.getDouble(vars);
            // Exact comparison: 0.0 means no technique, while any other value, e.g. 3.0 or -1.0,
            // counts as active.
            return tech != 0.0;
        } catch (Throwable t) { return false; }
    }

    @Override
    public Capability<?> capability() {
        // Unlike isPresent, this does not consult the classpath check first. A missing class or
        // field is caught and yields null.
        try {
            Class<?> c = Class.forName(VARS);
            java.lang.reflect.Field f = c.getField("PLAYER_VARIABLES_CAPABILITY");
            f.setAccessible(true);
            return (Capability<?>) f.get(null);
        } catch (Throwable t) { return null; }
    }

    @Override
    public WheelEntry probeSlot(Player player, int slot) {
        if (!isPresentOnClasspath() || !(player instanceof ServerPlayer sp)) return null;
        try {
            Class<?> varsOuter = Class.forName(VARS);
            Class<?> varsClz = Class.forName(VARS_INNER);
            java.lang.reflect.Field capF = varsOuter.getField("PLAYER_VARIABLES_CAPABILITY");
            capF.setAccessible(true);
            Capability<?> cap = (Capability<?>) capF.get(null);
            LazyOptional<?> opt = sp.getCapability(cap);
            if (!opt.isPresent()) return null;
            Object vars = opt.orElseThrow(IllegalStateException::new);

            // Names must match the other mod's spelling exactly, including CostOrgin. findField
            // returns null for a name it cannot find.
            java.lang.reflect.Field slotF = CompatHelpers.findField(varsClz, "PlayerSelectCurseTechnique");
            java.lang.reflect.Field costF = CompatHelpers.findField(varsClz, "PlayerSelectCurseTechniqueCost");
            java.lang.reflect.Field costOrigF = CompatHelpers.findField(varsClz, "PlayerSelectCurseTechniqueCostOrgin");
            java.lang.reflect.Field nameF = CompatHelpers.findField(varsClz, "PlayerSelectCurseTechniqueName");
            java.lang.reflect.Field passiveF = CompatHelpers.findField(varsClz, "PassiveTechnique");
            java.lang.reflect.Field physicalF = CompatHelpers.findField(varsClz, "PhysicalAttack");
            /* `noChangeTechnique` is set to true while the procedure runs and
             * restored afterwards, like every other field touched by the probe. */
            java.lang.reflect.Field noChangeF = CompatHelpers.findField(varsClz, "noChangeTechnique");
            // Only the slot and name fields are required. The others default to 0 or false in the
            // snapshot and are skipped when writing.
            if (slotF == null || nameF == null) return null;

            // The snapshot is taken before any write, so the finally block can put these seven
            // fields back after the procedure has run.
            double saveSlot = slotF.getDouble(vars);
            double saveCost = costF != null ? costF.getDouble(vars) : 0d;
            double saveOrigin = costOrigF != null ? costOrigF.getDouble(vars) : 0d;
            String saveName = nameF.get(vars) instanceof String s ? s : null;
            boolean savePassive = passiveF != null && passiveF.getBoolean(vars);
            boolean savePhysical = physicalF != null && physicalF.getBoolean(vars);
            boolean saveNoChange = noChangeF != null && noChangeF.getBoolean(vars);

            try {
                // The procedure runs against the slot written here, and its outcome is read back
                // from the same field.
                slotF.setDouble(vars, slot);
                if (noChangeF != null) noChangeF.setBoolean(vars, true);
                Class<?> procClz = Class.forName(PROC);
                Method exec = null;
                // Matching on name and parameter count avoids naming exact parameter types. With
                // no match, the procedure is skipped and the checks below only see what was
                // written here.
                for (Method m : procClz.getDeclaredMethods()) {
                    if (m.getName().equals("execute") && m.getParameterCount() == 5) {
                        exec = m;
                        break;
                    }
                }
                if (exec != null) {
                    exec.setAccessible(true);
                    // A static call with a null receiver, passing four values read from the player
                    // and the player itself. An exception thrown inside the procedure ends the
                    // probe with null, after the finally block has run.
                    exec.invoke(null, sp.m_9236_(), sp.m_20185_(), sp.m_20186_(), sp.m_20189_(), sp);
                }
                double landed = slotF.getDouble(vars);
                // A slot the procedure moved away from counts as rejected. Rounding tolerates
                // float drift: asking for 7 and reading back 6.9999 passes, while reading back 4.0
                // returns null.
                if (Math.round(landed) != slot) return null;
                Object n = nameF.get(vars);
                String name = n instanceof String s ? s : null;
                // A missing, empty or "-----" name is treated as an empty slot and yields null.
                if (name == null || name.isEmpty() || name.equals("-----")) return null;

                // Base cost prefers CostOrgin, then Cost, then 0, and the displayed cost prefers
                // Cost and falls back to base. For example, with CostOrgin missing and Cost at 50,
                // both come out as 50.
                double base = costOrigF != null
                        ? costOrigF.getDouble(vars)
                        : (costF != null ? costF.getDouble(vars) : 0d);
                double disp = costF != null ? costF.getDouble(vars) : base;
                boolean passive = passiveF != null && passiveF.getBoolean(vars);
                boolean physical = physicalF != null && physicalF.getBoolean(vars);
                return new WheelEntry(
                        ID, slot, name, base, disp, false,
                        passive, physical
                );
            } finally {
                // Runs for a returned entry, for each null return inside the try and for
                // exceptions, writing the seven snapshot values back in every case. No sync call
                // is made here.
                slotF.setDouble(vars, saveSlot);
                if (costF != null) costF.setDouble(vars, saveCost);
                if (costOrigF != null) costOrigF.setDouble(vars, saveOrigin);
                if (nameF != null) nameF.set(vars, saveName);
                if (passiveF != null) passiveF.setBoolean(vars, savePassive);
                if (physicalF != null) physicalF.setBoolean(vars, savePhysical);
                if (noChangeF != null) noChangeF.setBoolean(vars, saveNoChange);
            }
        } catch (Throwable t) {
            // Any reflective failure, including one raised while restoring, is reported the same
            // way as an empty slot.
            return null;
        }
    }

    @Override
    public void selectSlot(Player player, int slot, @Nullable String targetName) {
        // Same server-player gate as probeSlot; other player types are ignored without any
        // message.
        if (!isPresentOnClasspath() || !(player instanceof ServerPlayer sp)) return;
        try {
            Class<?> varsOuter = Class.forName(VARS);
            Class<?> varsClz = Class.forName(VARS_INNER);
            java.lang.reflect.Field capF = varsOuter.getField("PLAYER_VARIABLES_CAPABILITY");
            capF.setAccessible(true);
            Capability<?> cap = (Capability<?>) capF.get(null);
            LazyOptional<?> opt = sp.getCapability(cap);
            if (!opt.isPresent()) return;
            Object vars = opt.orElseThrow(IllegalStateException::new);

            java.lang.reflect.Field slotF = CompatHelpers.findField(varsClz, "PlayerSelectCurseTechnique");
            java.lang.reflect.Field costF = CompatHelpers.findField(varsClz, "PlayerSelectCurseTechniqueCost");
            java.lang.reflect.Field costOrigF = CompatHelpers.findField(varsClz, "PlayerSelectCurseTechniqueCostOrgin");
            java.lang.reflect.Field nameF = CompatHelpers.findField(varsClz, "PlayerSelectCurseTechniqueName");
            java.lang.reflect.Field passiveF = CompatHelpers.findField(varsClz, "PassiveTechnique");
            java.lang.reflect.Field physicalF = CompatHelpers.findField(varsClz, "PhysicalAttack");
            java.lang.reflect.Field noChangeF = CompatHelpers.findField(varsClz, "noChangeTechnique");
            // Only the slot field is required on this path, and every other field is skipped when
            // absent.
            if (slotF == null) return;

            // A null or empty name selects through the other mod's procedure. Any other name takes
            // the direct-write branch below, which acts only on slots 11 to 13.
            if (targetName == null || targetName.isEmpty()) {
                // This snapshot is only used if the procedure rejects the slot.
                double origSlot = slotF.getDouble(vars);
                double origCost = costF != null ? costF.getDouble(vars) : 0d;
                double origOrigin = costOrigF != null ? costOrigF.getDouble(vars) : 0d;
                Object origName = nameF != null ? nameF.get(vars) : null;
                boolean origPassive = passiveF != null && passiveF.getBoolean(vars);
                boolean origPhysical = physicalF != null && physicalF.getBoolean(vars);
                boolean origNoChange = noChangeF != null && noChangeF.getBoolean(vars);

                slotF.setDouble(vars, slot);
                if (noChangeF != null) noChangeF.setBoolean(vars, true);

                Class<?> procClz = Class.forName(PROC);
                Method exec = null;
                for (Method m : procClz.getDeclaredMethods()) {
                    if (m.getName().equals("execute") && m.getParameterCount() == 5) {
                        exec = m;
                        break;
                    }
                }
                if (exec != null) {
                    exec.setAccessible(true);
                    // An exception from the procedure skips every check below and is printed by
                    // the catch at the end.
                    exec.invoke(null, sp.m_9236_(), sp.m_20185_(), sp.m_20186_(), sp.m_20189_(), sp);
                }

                // The capability is fetched again after the procedure, and all checks and writes
                // below go to that instance. If it is gone, the method returns without restoring
                // anything.
                LazyOptional<?> afterOpt = sp.getCapability(cap);
                if (!afterOpt.isPresent()) return;
                Object after = afterOpt.orElseThrow(IllegalStateException::new);
                double landed = slotF.getDouble(after);
                // Same rounding rule as probeSlot: requesting 5 and reading back 5.0 accepts,
                // while reading back 2.0 rejects and restores all seven fields.
                if (Math.round(landed) != slot) {
                    /* Restore the rejected slot */
                    slotF.setDouble(after, origSlot);
                    if (costF != null) costF.setDouble(after, origCost);
                    if (costOrigF != null) costOrigF.setDouble(after, origOrigin);
                    if (nameF != null) nameF.set(after, origName);
                    if (passiveF != null) passiveF.setBoolean(after, origPassive);
                    if (physicalF != null) physicalF.setBoolean(after, origPhysical);
                    if (noChangeF != null) noChangeF.setBoolean(after, origNoChange);
                    // getMethod finds only public methods, so syncPlayerVariables must be public
                    // and take an Entity. It is called on the variables instance with the player
                    // as argument.
                    Method sync = varsClz.getMethod("syncPlayerVariables", net.minecraft.world.entity.Entity.class);
                    sync.invoke(after, sp);
                } else if (noChangeF != null) {
                    /* Accepted: release the flag that was set for the procedure call. */
                    noChangeF.setBoolean(after, origNoChange);
                    // On an accepted slot, the cost, name and flags left by the procedure stay in
                    // place and only noChangeTechnique is put back. When that field is absent, no
                    // sync call is made here.
                    varsClz.getMethod("syncPlayerVariables", net.minecraft.world.entity.Entity.class).invoke(after, sp);
                }
                return;
            }

            /* Named selection: only applies to slots 11-13, and only while the
               active technique is 18. Writes zero cost and the given name directly. */
            if (slot >= 11 && slot <= 13) {
                // The active technique is read the same way as in isPresent, so SecondTechnique
                // picks which field decides.
                java.lang.reflect.Field secondF = CompatHelpers.findField(varsClz, "SecondTechnique");
                java.lang.reflect.Field techF   = CompatHelpers.findField(varsClz, "PlayerCurseTechnique");
                java.lang.reflect.Field tech2F  = CompatHelpers.findField(varsClz, "PlayerCurseTechnique2");
                if (techF == null) return;
                boolean second = secondF != null && secondF.getBoolean(vars);
                double tech = second ? tech2F.getDouble(vars) : techF.getDouble(vars);
                // The cast truncates, so 18.0 and 18.9 both pass while 17.9 does not. With any
                // other technique the call returns without writing.
                if ((int) tech != 18) return;
                // Unlike the procedure branch, nothing is snapshotted or checked: the slot, zero
                // costs, the given name and the three flags are written as they are.
                slotF.setDouble(vars, slot);
                if (costF != null) costF.setDouble(vars, 0d);
                if (costOrigF != null) costOrigF.setDouble(vars, 0d);
                if (nameF != null) nameF.set(vars, targetName);
                if (passiveF != null) passiveF.setBoolean(vars, true);
                if (physicalF != null) physicalF.setBoolean(vars, true);
                if (noChangeF != null) noChangeF.setBoolean(vars, false);
                /* Reset the overlay labels. */
                java.lang.reflect.Field overlayCostF = CompatHelpers.findField(varsClz, "OverlayCost");
                // Each overlay field present is set to the string of a Component built from the
                // listed key.
                java.lang.reflect.Field overlayPowerF = CompatHelpers.findField(varsClz, "OverlayCursePower");
                if (overlayCostF != null) overlayCostF.set(vars, net.minecraft.network.chat.Component.m_237115_("jujutsu.overlay.cost").getString());
                if (overlayPowerF != null) overlayPowerF.set(vars, net.minecraft.network.chat.Component.m_237115_("jujutsu.overlay.curse_power").getString());
                Method sync = varsClz.getMethod("syncPlayerVariables", net.minecraft.world.entity.Entity.class);
                // Called on the same instance that received the writes, with the player as
                // argument.
                sync.invoke(vars, sp);
                return;
            }
        } catch (Throwable t) {
            // Errors are printed and swallowed. Writes made before the failing step stay in the
            // variables and may be left unsynced.
            t.printStackTrace();
        }
    }
}
