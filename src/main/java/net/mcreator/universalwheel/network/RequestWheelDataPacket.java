/*
 * Answers an empty client request by building the wheel's slot list on the server and sending it
 * back to the same player as a WheelDataPacket. handle resolves the player's provider and routes
 * JujutsuCraft to handleJujutsuCraft. That method reads the player variables by reflection,
 * snapshots them, probes every slot, restores and syncs them, and then adds locked entries and
 * Geto spirit entries. Every other provider, and any failure of that path, ends in handleGeneric,
 * which probes slots and reads the current slot and technique fields by name.
 */
package net.mcreator.universalwheel.network;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import net.mcreator.universalwheel.data.Compat;
import net.mcreator.universalwheel.data.CompatHelpers;
import net.mcreator.universalwheel.data.CompatProvider;
import net.mcreator.universalwheel.data.CostModifier;
import net.mcreator.universalwheel.data.JujutsuCraftCompat;
import net.mcreator.universalwheel.data.SkillDef;
import net.mcreator.universalwheel.data.SkillTable;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.network.NetworkEvent;

/**
 * Client -> Server: "send me the current technique's slot list".
 * Server responds with a {@link WheelDataPacket}.
 *
 * Dispatches through {@link Compat} to the mod-specific {@link CompatProvider}.
 * JujutsuCraft classes are only reached through reflection, so this class carries
 * no compile-time dependency on that mod.
 */
public class RequestWheelDataPacket {

    /**
     * Highest slot index probed, so slots 0 to 40 inclusive are tried, 41 in all.
     */
    private static final int MAX_SLOT = 40;

    public static void encode(RequestWheelDataPacket msg, FriendlyByteBuf buf) {
        // No payload; this packet is just a trigger.
    }

    public static RequestWheelDataPacket decode(FriendlyByteBuf buf) {
        return new RequestWheelDataPacket();
    }

    /**
     * The work is queued for the server thread, while the packet is marked handled at once. A
     * missing sender produces no reply.
     */
    public static void handle(RequestWheelDataPacket msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            if (player == null) return;

            CompatProvider provider = Compat.forPlayer(player);

            // A player without a provider still gets a reply, with technique 0, slot 0 and both
            // lists empty.
            if (provider == null) {
                // No provider for this player: send an empty packet.
                PacketHandler.sendToPlayer(
                    new WheelDataPacket(0, 0, List.of(), List.of()),
                    player);
                return;
            }

            // JujutsuCraft gets its own handler that also lists locked slots and Geto's spirits.
            if (provider.modId().equals(JujutsuCraftCompat.ID)) {
                handleJujutsuCraft(player, provider);
                return;
            }

            handleGeneric(player, provider);
        });
        ctx.get().setPacketHandled(true);
    }

    // ===== JujutsuCraft-specific path =====

    private static void handleJujutsuCraft(ServerPlayer player, CompatProvider provider) {
        if (!JujutsuCraftCompat.isPresentOnClasspath()) {
            // JujutsuCraft classes missing — fall back to the generic path.
            handleGeneric(player, provider);
            return;
        }
        try {
            // Capability access via plain reflection — no JujutsuCraft imports needed.
            Class<?> varsOuter = Class.forName("net.mcreator.jujutsucraft.network.JujutsucraftModVariables");
            Class<?> varsInner = Class.forName("net.mcreator.jujutsucraft.network.JujutsucraftModVariables$PlayerVariables");

            Field capF = varsOuter.getField("PLAYER_VARIABLES_CAPABILITY");
            capF.setAccessible(true);
            Capability<?> cap = (Capability<?>) capF.get(null);

            LazyOptional<?> varsOpt = player.getCapability(cap);
            // When the player lacks this capability, the method returns without sending any reply.
            if (!varsOpt.isPresent()) return;
            Object vars = varsOpt.orElseThrow(IllegalStateException::new);

            // Look up the player variable fields once.
            Field techF = CompatHelpers.findField(varsInner, "PlayerCurseTechnique");
            Field tech2F = CompatHelpers.findField(varsInner, "PlayerCurseTechnique2");
            Field secondF = CompatHelpers.findField(varsInner, "SecondTechnique");
            Field slotF = CompatHelpers.findField(varsInner, "PlayerSelectCurseTechnique");
            Field costF = CompatHelpers.findField(varsInner, "PlayerSelectCurseTechniqueCost");
            Field costOrigF = CompatHelpers.findField(varsInner, "PlayerSelectCurseTechniqueCostOrgin");
            Field nameF = CompatHelpers.findField(varsInner, "PlayerSelectCurseTechniqueName");
            Field passiveF = CompatHelpers.findField(varsInner, "PassiveTechnique");
            Field physicalF = CompatHelpers.findField(varsInner, "PhysicalAttack");
            Field noChangeF = CompatHelpers.findField(varsInner, "noChangeTechnique");

            boolean second = secondF != null && secondF.getBoolean(vars);
            // When SecondTechnique is true the technique comes from PlayerCurseTechnique2,
            // otherwise from PlayerCurseTechnique. The double is later truncated to an int, so
            // 18.0 gives 18.
            double tech = second ? tech2F.getDouble(vars) : techF.getDouble(vars);
            double currentSlot = slotF != null ? slotF.getDouble(vars) : 0;

            // Save full gate state so we can restore it after probing.
            double saveSlot = slotF != null ? slotF.getDouble(vars) : 0;
            double saveCost = costF != null ? costF.getDouble(vars) : 0;
            double saveOrigin = costOrigF != null ? costOrigF.getDouble(vars) : 0;
            Object saveName = nameF != null ? nameF.get(vars) : null;
            boolean savePassive = passiveF != null && passiveF.getBoolean(vars);
            boolean savePhysical = physicalF != null && physicalF.getBoolean(vars);
            boolean saveNoChange = noChangeF != null && noChangeF.getBoolean(vars);

            // Slot discovery.
            Map<Integer, WheelEntry> selectable = new LinkedHashMap<>();
            // Technique 18 marks the Geto case, which hides slots 11 to 13 from probing and adds
            // the spirit list.
            boolean isGeto = ((int) tech) == 18;

            for (int s = 0; s <= MAX_SLOT; s++) {
                if (isGeto && s >= 11 && s <= 13) continue; // Geto's spirits are listed separately
                WheelEntry e = provider.probeSlot(player, s);
                // Entries are keyed by slot, so each slot appears at most once.
                if (e != null) selectable.put(s, e);
            }

            List<WheelEntry> spirits = new ArrayList<>();
            if (isGeto) {
                spirits = collectGetoSpirits(player);
                if (spirits == null) spirits = new ArrayList<>();
            }

            // Restore full gate state.
            if (slotF != null) slotF.setDouble(vars, saveSlot);
            if (costF != null) costF.setDouble(vars, saveCost);
            if (costOrigF != null) costOrigF.setDouble(vars, saveOrigin);
            if (nameF != null) nameF.set(vars, saveName);
            if (passiveF != null) passiveF.setBoolean(vars, savePassive);
            if (physicalF != null) physicalF.setBoolean(vars, savePhysical);
            if (noChangeF != null) noChangeF.setBoolean(vars, saveNoChange);
            // The sync method is looked up by name with an Entity parameter and invoked on the
            // variables object. Any failure there is ignored, so the reply is still built and
            // sent.
            try {
                Method sync = varsInner.getMethod("syncPlayerVariables", Entity.class);
                sync.invoke(vars, player);
            } catch (Throwable ignored) {
            }

            // Slots 0..21 that probing rejected: list them as locked when the technique test procedure says so.
            for (int s = 0; s <= 21; s++) {
                if (selectable.containsKey(s)) continue;
                // Slots 0, 1, 2 and 21 are checked even without a SkillTable entry. Any other slot
                // is skipped unless this technique has a SkillDef for it.
                boolean universal = (s <= 2 || s == 21);
                SkillDef def = SkillTable.get((int) tech, s);
                if (def == null && !universal) continue;

                boolean locked = false;
                try {
                    // The first declared method named execute with seven parameters is called
                    // statically with the level, three position values, the player, the technique
                    // and the slot. Only a Boolean true result marks the slot locked; any
                    // exception leaves it unlocked, so it is skipped.
                    Class<?> proc = Class.forName("net.mcreator.jujutsucraft.procedures.ChangeTechniqueTestProcedure");
                    Method m = null;
                    for (Method mm : proc.getDeclaredMethods()) {
                        if (mm.getName().equals("execute") && mm.getParameterCount() == 7) {
                            m = mm;
                            break;
                        }
                    }
                    if (m != null) {
                        m.setAccessible(true);
                        Object r = m.invoke(null, player.m_9236_(), player.m_20185_(), player.m_20186_(),
                            player.m_20189_(), player, tech, (double) s);
                        locked = r instanceof Boolean b && b;
                    }
                } catch (Throwable ignored) {
                }
                if (!locked) continue;

                String name = resolveName(def, s);
                double baseCost = def != null ? def.baseCost : 0;
                // The display cost uses the physical flag saved before probing.
                double displayCost = CostModifier.apply(player, savePhysical, baseCost);
                // Example: slot 21 with no SkillDef gets the cancel-domain name and base cost 0,
                // and is both passive and physical. Slots 0 to 2 without a def are physical but
                // not passive.
                boolean passive = (s == 21) || (def != null && def.passive);
                boolean physical = (s <= 2) || (s == 21) || (def != null && def.physical);
                selectable.put(s, new WheelEntry(provider.modId(), s, name, baseCost, displayCost, true, passive, physical));
            }

            List<WheelEntry> entries = new ArrayList<>(selectable.values());
            // Locked entries were appended to the map after the probed ones, so this sort restores
            // numeric order. For example, probed slots 3 and 5 plus locked slot 4 become 3, 4, 5.
            entries.sort((a, b) -> Integer.compare(a.slot, b.slot));

            PacketHandler.sendToPlayer(
                new WheelDataPacket((int) tech, (int) currentSlot, entries, spirits),
                player);
        } catch (Throwable t) {
            // Any failure in this path prints the stack trace and answers through the generic
            // path, so the client still receives a packet.
            t.printStackTrace();
            handleGeneric(player, provider);
        }
    }

    // ===== Generic capability-based path =====

    private static void handleGeneric(ServerPlayer player, CompatProvider provider) {
        Capability<?> cap = provider.capability();
        // Without a capability, the wheel is filled from probeSlot alone and sent with technique 0
        // and current slot 0.
        if (cap == null) {
            // Provider has no capability; use provider.probeSlot to fill the wheel.
            Map<Integer, WheelEntry> fallback = new LinkedHashMap<>();
            for (int s = 0; s <= MAX_SLOT; s++) {
                WheelEntry e = provider.probeSlot(player, s);
                if (e != null) fallback.put(s, e);
            }
            List<WheelEntry> fbEntries = new ArrayList<>(fallback.values());
            fbEntries.sort((a, b) -> Integer.compare(a.slot, b.slot));
            PacketHandler.sendToPlayer(
                new WheelDataPacket(0, 0, fbEntries, List.of()),
                player);
            return;
        }

        LazyOptional<?> varsOpt = player.getCapability(cap);
        Map<Integer, WheelEntry> selectable = new LinkedHashMap<>();

        int currentSlot = 0;
        if (varsOpt.isPresent()) {
            try {
                Object vars = varsOpt.orElseThrow(IllegalStateException::new);
                // The first existing field among the listed names supplies the current slot,
                // rounded to the nearest int, so 3.6 gives 4. Any failure leaves 0.
                Field f = CompatHelpers.findField(vars.getClass(),
                    "PlayerSelectNumber", "NUM_SKILL", "PlayerSelectCurseTechnique");
                if (f != null) currentSlot = (int) Math.round(f.getDouble(vars));
            } catch (Throwable ignored) {}
        }

        for (int s = 0; s <= MAX_SLOT; s++) {
            WheelEntry e = provider.probeSlot(player, s);
            if (e != null) selectable.put(s, e);
        }

        List<WheelEntry> entries = new ArrayList<>(selectable.values());
        entries.sort((a, b) -> Integer.compare(a.slot, b.slot));

        // Technique id comes from the first skill/mode field found.
        int tech = 0;
        // This is read after the probe loop, unlike the current slot. A missing or unreadable
        // field leaves 0.
        if (varsOpt.isPresent()) {
            try {
                Object vars = varsOpt.orElseThrow(IllegalStateException::new);
                Field f = CompatHelpers.findField(vars.getClass(),
                    "PlayerSkill1", "mode", "skill");
                if (f != null) tech = (int) Math.round(f.getDouble(vars));
            } catch (Throwable ignored) {}
        }

        PacketHandler.sendToPlayer(
            new WheelDataPacket(tech, currentSlot, entries, List.of()),
            player);
    }

    // ===== Helpers =====

    private static String resolveName(SkillDef def, int slot) {
        // With a SkillDef, the name joins the first key's text, ": " and the second key's text,
        // followed by the raw suffix. For example, keys giving "A" and "B" with suffix " +" yield
        // "A: B +"; any null part is left out.
        if (def != null) {
            StringBuilder sb = new StringBuilder();
            if (def.nameKey != null) sb.append(Component.m_237115_(def.nameKey).getString());
            if (def.nameKey2 != null) sb.append(": ").append(Component.m_237115_(def.nameKey2).getString());
            if (def.suffix != null) sb.append(def.suffix);
            return sb.toString();
        }
        // Without a def, slots 0 to 2 use SkillTable's attack key and every other slot uses the
        // cancel-domain key. The locked loop reaches this branch only for slots 0 to 2 and 21.
        if (slot <= 2) return Component.m_237115_(SkillTable.attackKey(slot)).getString();
        return Component.m_237115_("jujutsu.technique.cancel_domain").getString();
    }

    private static List<WheelEntry> collectGetoSpirits(ServerPlayer player) {
        List<WheelEntry> out = new ArrayList<>();
        CompoundTag nbt = player.getPersistentData();
        // Scans numbered NBT keys 1 to 100 in the player's persistent data. A key is kept only
        // when its value is above 0 and its "_name" string is non-empty.
        for (int i = 1; i <= 100; i++) {
            String key = "data_cursed_spirit_manipulation" + i;
            if (nbt.m_128459_(key) <= 0) continue;
            String spiritName = nbt.m_128461_(key + "_name");
            if (spiritName.isEmpty()) continue;
            long num = Math.round(nbt.m_128459_(key + "_num"));
            // The label is the name, a space, the × sign and the rounded "_num" value, so name "X"
            // with num 2.4 gives "X ×2".
            String display = spiritName + " \u00d7" + num;
            // Every spirit uses slot 12 and sets sendNameOnSelect, so the name tells the
            // selections apart. The scan stops after three entries.
            out.add(new WheelEntry(JujutsuCraftCompat.ID, 12, display, 0, 0, false, true, true, true));
            if (out.size() >= 3) break;
        }
        return out;
    }
}
