/*
 * Reads and drives another mod's per-player skill selection entirely through reflection, so this
 * code loads and runs without that mod being a compile-time dependency. Each operation reads the
 * capability object from a static field and gets the player's variables object from it. It then
 * resolves fields by trying several candidate names and invokes the procedure's execute method.
 * probeSlot writes a slot number, runs execute, reads back the name, cost and flag fields, then
 * writes the saved values back so the player's real selection is unchanged. selectSlot does the
 * same write-and-execute but keeps the outcome. Only server-side players are handled, and every
 * exception or error is caught and turned into false, null or a printed trace.
 */
package net.mcreator.universalwheel.data;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import javax.annotation.Nullable;

import net.mcreator.universalwheel.network.WheelEntry;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.util.LazyOptional;

/**
 * Compatibility shim for the "MinePiece" mod (modid "minepiece").
 *
 * MinePiece stores its per-player skill state in the "PlayerVariables" capability
 * ({@code net.mcreator.minepiece.network.MinepieceModVariables}) and routes skill
 * selection through an execute() method in
 * {@code net.mcreator.minepiece.procedures.KeyChangeTechniqueOnKeyPressedProcedure}.
 * selectSlot therefore sets the selected slot field via reflection, then calls execute.
 * For probing, the same slot-set then try-select flow is used, the previous state is
 * restored afterwards, and only slots that land with a non-empty name are returned
 * as WheelEntries.
 */
public class MinePieceCompat implements CompatProvider {

    public static final String ID = "minepiece";

    private static final String VARS       = "net.mcreator.minepiece.network.MinepieceModVariables";
    private static final String VARS_INNER = "net.mcreator.minepiece.network.MinepieceModVariables$PlayerVariables";
    private static final String PROC       = "net.mcreator.minepiece.procedures.KeyChangeTechniqueOnKeyPressedProcedure";

    /**
     * Cache for isPresentOnClasspath: once checked is true, present is returned without calling
     * Class.forName again, so a class that failed to load stays reported as absent for the rest of
     * the run.
     */
    private static boolean checked = false;
    private static boolean present = false;

    public static boolean isPresentOnClasspath() {
        if (!checked) {
            // Catching Throwable also covers linkage errors raised while the class loads, not only
            // ClassNotFoundException.
            try { Class.forName(VARS); present = true; } catch (Throwable t) { present = false; }
            checked = true;
        }
        return present;
    }

    @Override public String modId() { return ID; }

    @Override
    public boolean isPresent(Player player) {
        // The capability is only queried on a ServerPlayer, so a client-side player always yields
        // false.
        if (!isPresentOnClasspath() || !(player instanceof ServerPlayer sp)) return false;
        try {
            Class<?> varsClz = Class.forName(VARS);
            Field capF = varsClz.getField("PLAYER_VARIABLES_CAPABILITY");
            capF.setAccessible(true);
            Capability<?> cap = (Capability<?>) capF.get(null);
            LazyOptional<?> opt = sp.getCapability(cap);
            if (!opt.isPresent()) return false;
            Object vars = opt.orElseThrow(IllegalStateException::new);
            Class<?> inner = Class.forName(VARS_INNER);
            // The first of these names that findField resolves is read as the marker of whether
            // the player has a skill at all.
            Field techF = CompatHelpers.findField(inner, "PlayerSkill1", "PlayerCurseTechnique", "skill");
            // With no matching field, any server player who has the capability counts as having
            // the mod.
            if (techF == null) return true;
            Object v = techF.get(vars);
            // A non-Number value or a zero means no skill. For example, 3.0 gives true and 0.0
            // gives false.
            return v instanceof Number n && n.doubleValue() != 0.0;
        } catch (Throwable t) {
            return false;
        }
    }

    @Override
    public Capability<?> capability() {
        try {
            Class<?> c = Class.forName(VARS);
            Field f = c.getField("PLAYER_VARIABLES_CAPABILITY");
            f.setAccessible(true);
            // Returns the same capability object that isPresent and the slot methods read, or null
            // if the class or field cannot be reached.
            return (Capability<?>) f.get(null);
        } catch (Throwable t) {
            return null;
        }
    }

    @Override
    public WheelEntry probeSlot(Player player, int slot) {
        if (!(player instanceof ServerPlayer sp)) return null;
        try {
            Class<?> varsClz = Class.forName(VARS_INNER);
            Class<?> procClz = Class.forName(PROC);
            // Try the two-parameter execute first; fall back to the five-parameter one.
            Method exec = null;
            for (Method m : procClz.getDeclaredMethods())
                if (m.getName().equals("execute") && m.getParameterCount() == 2) { exec = m; break; }
            if (exec == null)
                for (Method m : procClz.getDeclaredMethods())
                    if (m.getName().equals("execute") && m.getParameterCount() == 5) { exec = m; break; }
            // Only methods named execute with exactly two or five parameters are accepted; any
            // other arity makes the probe return null.
            if (exec == null) return null;
            exec.setAccessible(true);

            Class<?> varsOuter = Class.forName(VARS);
            Field capF = varsOuter.getField("PLAYER_VARIABLES_CAPABILITY");
            capF.setAccessible(true);
            Capability<?> cap = (Capability<?>) capF.get(null);
            LazyOptional<?> opt = sp.getCapability(cap);
            if (!opt.isPresent()) return null;
            Object vars = opt.orElseThrow(IllegalStateException::new);

            // Each findField call tries the listed names in order. A field that resolves to null
            // is skipped both when saving and when restoring below, while the slot and name fields
            // are required.
            Field slotF     = CompatHelpers.findField(varsClz, "PlayerSelectNumber", "PlayerSelectCurseTechnique", "NUM_SKILL");
            Field nameF     = CompatHelpers.findField(varsClz, "PlayerSelectName", "p_skillName", "PlayerSelectCurseTechniqueName");
            Field costF     = CompatHelpers.findField(varsClz, "PlayerSelectCost", "PlayerSelectCurseTechniqueCost");
            Field costOrigF = CompatHelpers.findField(varsClz, "PlayerSelectCostOrgin", "PlayerSelectCostOrigin");
            Field passiveF  = CompatHelpers.findField(varsClz, "PassiveTechnique", "p_passive");
            Field physicalF = CompatHelpers.findField(varsClz, "PhysicalAttack", "p_physical");
            Field noChangeF = CompatHelpers.findField(varsClz, "noChangeTechnique");

            if (slotF == null || nameF == null) return null;

            // Snapshot of every field execute may change, taken before the slot is written, so
            // each exit path below can put the player's state back. A missing field saves a
            // default that is never written back, because each restore checks the same field for
            // null.
            double saveSlot = slotF.getDouble(vars);
            String saveName = nameF.get(vars) instanceof String s ? s : null;
            double saveCost = costF != null ? costF.getDouble(vars) : 0;
            double saveOrigin = costOrigF != null ? costOrigF.getDouble(vars) : 0;
            boolean savePassive = passiveF != null && passiveF.getBoolean(vars);
            boolean savePhysical = physicalF != null && physicalF.getBoolean(vars);
            boolean saveNoChange = noChangeF != null && noChangeF.getBoolean(vars);

            slotF.setDouble(vars, slot);
            // noChangeTechnique is forced true before execute and restored afterwards, as in
            // selectSlot.
            if (noChangeF != null) noChangeF.setBoolean(vars, true);
            // The arity found above decides which argument list is passed. The method is called
            // statically, with a null receiver.
            if (exec.getParameterCount() == 2)
                exec.invoke(null, sp.m_9236_(), sp);
            else
                exec.invoke(null, sp.m_9236_(),
                        sp.m_20185_(), sp.m_20186_(), sp.m_20189_(), sp);
            double landed = slotF.getDouble(vars);
            // execute may leave the slot at a different number than requested. The value is
            // rounded before comparing, so 2.9999 counts as slot 3, but landing on 4 after asking
            // for 3 rejects the slot and restores the snapshot.
            if (Math.round(landed) != slot) {
                slotF.setDouble(vars, saveSlot);
                if (nameF != null) nameF.set(vars, saveName);
                if (costF != null) costF.setDouble(vars, saveCost);
                if (costOrigF != null) costOrigF.setDouble(vars, saveOrigin);
                if (passiveF != null) passiveF.setBoolean(vars, savePassive);
                if (physicalF != null) physicalF.setBoolean(vars, savePhysical);
                if (noChangeF != null) noChangeF.setBoolean(vars, saveNoChange);
                return null;
            }
            String name = nameF.get(vars) instanceof String s ? s : null;
            // A null name, an empty name or "-----" means the slot holds no skill, so the state is
            // restored and the slot is skipped.
            if (name == null || name.isEmpty() || name.equals("-----")) {
                slotF.setDouble(vars, saveSlot);
                if (nameF != null) nameF.set(vars, saveName);
                if (costF != null) costF.setDouble(vars, saveCost);
                if (costOrigF != null) costOrigF.setDouble(vars, saveOrigin);
                if (passiveF != null) passiveF.setBoolean(vars, savePassive);
                if (physicalF != null) physicalF.setBoolean(vars, savePhysical);
                if (noChangeF != null) noChangeF.setBoolean(vars, saveNoChange);
                return null;
            }
            // The base cost prefers the origin field, then the current cost, then 0. The displayed
            // cost prefers the current cost, then the base. For example, origin 10 and cost 8 give
            // base 10 and display 8, and with no origin field both are 8.
            double base = costOrigF != null ? costOrigF.getDouble(vars) : (costF != null ? costF.getDouble(vars) : 0);
            double disp = costF != null ? costF.getDouble(vars) : base;
            boolean passive = passiveF != null && passiveF.getBoolean(vars);
            boolean physical = physicalF != null && physicalF.getBoolean(vars);

            // The results were read into locals above, because this restore overwrites the same
            // fields with the snapshot.
            slotF.setDouble(vars, saveSlot);
            if (nameF != null) nameF.set(vars, saveName);
            if (costF != null) costF.setDouble(vars, saveCost);
            if (costOrigF != null) costOrigF.setDouble(vars, saveOrigin);
            if (passiveF != null) passiveF.setBoolean(vars, savePassive);
            if (physicalF != null) physicalF.setBoolean(vars, savePhysical);
            if (noChangeF != null) noChangeF.setBoolean(vars, saveNoChange);

            // The entry stores the requested slot index, not the landed value read back from the
            // field.
            return new WheelEntry(ID, slot, name, base, disp, false, passive, physical);
        } catch (Throwable t) {
            return null;
        }
    }

    /**
     * Unlike probeSlot, only noChangeTechnique is restored here; the given name is not used, and
     * failures are only printed.
     */
    @Override
    public void selectSlot(Player player, int slot, @Nullable String name) {
        if (!(player instanceof ServerPlayer sp)) return;
        try {
            Class<?> varsClz = Class.forName(VARS_INNER);
            Class<?> procClz = Class.forName(PROC);
            Method exec = null;
            for (Method m : procClz.getDeclaredMethods())
                if (m.getName().equals("execute") && m.getParameterCount() == 2) { exec = m; break; }
            if (exec == null)
                for (Method m : procClz.getDeclaredMethods())
                    if (m.getName().equals("execute") && m.getParameterCount() == 5) { exec = m; break; }
            if (exec == null) return;
            exec.setAccessible(true);

            Class<?> varsOuter = Class.forName(VARS);
            Field capF = varsOuter.getField("PLAYER_VARIABLES_CAPABILITY");
            capF.setAccessible(true);
            Capability<?> cap = (Capability<?>) capF.get(null);
            LazyOptional<?> opt = sp.getCapability(cap);
            if (!opt.isPresent()) return;
            Object vars = opt.orElseThrow(IllegalStateException::new);
            Field slotF = CompatHelpers.findField(varsClz, "PlayerSelectNumber", "PlayerSelectCurseTechnique", "NUM_SKILL");
            Field noChangeF = CompatHelpers.findField(varsClz, "noChangeTechnique");
            if (slotF == null) return;
            boolean saveNoChange = noChangeF != null && noChangeF.getBoolean(vars);
            // The slot written here is not reverted, and neither is anything execute sets, so this
            // call becomes the player's actual selection.
            slotF.setDouble(vars, slot);
            if (noChangeF != null) noChangeF.setBoolean(vars, true);
            if (exec.getParameterCount() == 2)
                exec.invoke(null, sp.m_9236_(), sp);
            else
                exec.invoke(null, sp.m_9236_(),
                        sp.m_20185_(), sp.m_20186_(), sp.m_20189_(), sp);
            if (noChangeF != null) noChangeF.setBoolean(vars, saveNoChange);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

}
