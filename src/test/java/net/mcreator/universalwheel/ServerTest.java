/*
 * JUnit tests of the server side of the wheel. They open it for each kit through the real key and
 * channel, checking the slots, names, costs and locks that come back, and that opening leaves the
 * player's variables untouched. They then send selections straight through PacketHandler, checking
 * that each kit's storage changes only for allowed slots. The sender is the player last passed to
 * Game.connect, so each test connects its player before sending. Results are asserted right after
 * each send, relying on the reply being handled before it returns.
 */
package net.mcreator.universalwheel;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import net.mcreator.jujutsucraft.network.JujutsucraftModVariables;
import net.mcreator.jujutsucraft.procedures.KeyChangeTechniqueOnKeyPressedProcedure;
import net.mcreator.kimetsunoyaiba.network.KimetsunoyaibaModVariables;
import net.mcreator.minepiece.network.MinepieceModVariables;
import net.mcreator.universalwheel.client.gui.RadialWheelScreen;
import net.mcreator.universalwheel.network.PacketHandler;
import net.mcreator.universalwheel.network.SelectSlotPacket;
import net.mcreator.universalwheel.network.WheelEntry;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.Test;

class ServerTest {

    /**
     * The slots in wheel order, entries first and spirits after.
     */
    private static List<Integer> slots(RadialWheelScreen wheel) {
        return wheel.entries.stream().map(e -> e.slot).toList();
    }

    /**
     * The seven selection variables a selection can change, in a fixed order for whole-list
     * comparison.
     */
    private static List<Object> state(JujutsucraftModVariables.PlayerVariables v) {
        return List.of(v.PlayerSelectCurseTechnique, v.PlayerSelectCurseTechniqueName, v.PlayerSelectCurseTechniqueCost,
            v.PlayerSelectCurseTechniqueCostOrgin, v.PassiveTechnique, v.PhysicalAttack, v.noChangeTechnique);
    }

    @Test
    void jujutsuWheelListsProbedAndLockedSlotsAndLeavesTheVariablesAsTheyWere() {
        ServerPlayer player = Game.player();
        JujutsucraftModVariables.PlayerVariables vars = Game.jujutsu(player, 9, 1, "Kick");
        // Current attack made physical with a nonzero cost, so that any write-back while listing
        // slots would show in state.
        vars.PhysicalAttack = true;
        vars.PlayerSelectCurseTechniqueCost = 7;
        // Star rage at amplifier 0 feeds the locked Garuda's display cost checked below.
        player.m_7292_(new MobEffectInstance(Game.STAR_RAGE, 100, 0));
        List<Object> before = state(vars);

        RadialWheelScreen wheel = Game.openWheel(player);
        // Opening the wheel must leave every variable exactly as before.
        assertEquals(before, state(vars));
        assertEquals(9, wheel.technique);
        assertEquals(1, wheel.currentSlot);
        // Slots 0 to 6 and 20 for technique 9, including the two item-gated garuda slots.
        assertEquals(List.of(0, 1, 2, 3, 4, 5, 6, 20), slots(wheel));
        WheelEntry toad = wheel.entries.get(3);
        assertEquals(List.of("Toad", 40.0, 40.0, false), List.of(toad.name, toad.baseCost, toad.displayCost, toad.locked));
        WheelEntry garuda = wheel.entries.get(4);
        // Locked: named from SkillTable, cost through CostModifier (star rage on the current physical attack).
        assertEquals(List.of("Garuda", 0.0, 19.0, true), List.of(garuda.name, garuda.baseCost, garuda.displayCost, garuda.locked));
        // Slot 5 needs the garuda ball in the off hand, so holding the garuda item below unlocks
        // slot 4 only.
        assertTrue(wheel.entries.get(5).locked);

        Game.hold(player, Game.GARUDA);
        wheel = Game.openWheel(player);
        assertFalse(wheel.entries.get(4).locked);
        assertTrue(wheel.entries.get(5).locked);
    }

    @Test
    void techniqueEighteenGetsUpToThreeSpiritsFromThePersistentData() {
        ServerPlayer player = Game.player();
        Game.jujutsu(player, 18, 0, "Punch");
        // A count of 2.5 is expected to show as ×3.
        Game.spirit(player, 1, 1, "Dragon", 2.5);
        // Value 0 is expected to drop this spirit.
        Game.spirit(player, 2, 0, "Gone", 1);
        // An empty name is expected to drop this spirit as well.
        Game.spirit(player, 3, 1, "", 1);
        Game.spirit(player, 4, 1, "Fly Head", 1);
        Game.spirit(player, 5, 1, "Smallpox", 3);
        // A valid fourth spirit, expected to be cut off since only three are listed.
        Game.spirit(player, 6, 1, "Fourth", 1);

        RadialWheelScreen wheel = Game.openWheel(player);
        // The five technique slots, then the three kept spirits, all on slot 12.
        assertEquals(List.of(0, 1, 2, 3, 14, 12, 12, 12), slots(wheel));
        assertEquals(List.of("Dragon ×3", "Fly Head ×1", "Smallpox ×3"),
            wheel.entries.subList(5, 8).stream().map(e -> e.name).toList());
        // Spirits send their name on selection, since they share slot 12.
        assertTrue(wheel.entries.get(5).sendNameOnSelect);
    }

    @Test
    void minepieceWheelComesFromItsVariablesThroughTheGenericPath() {
        ServerPlayer player = Game.player();
        MinepieceModVariables.PlayerVariables vars = Game.minepiece(player, 1, 2);
        RadialWheelScreen wheel = Game.openWheel(player);
        assertEquals(1, wheel.technique);
        assertEquals(2, wheel.currentSlot);
        // Skill set 1 lists slots 0, 1, 2, 4 and 7; index 3 is slot 4.
        assertEquals(List.of(0, 1, 2, 4, 7), slots(wheel));
        assertEquals(List.of("Rubber Balloon", 30.0, true), List.of(wheel.entries.get(3).name, wheel.entries.get(3).displayCost, wheel.entries.get(3).passive));
        // Opening the wheel leaves the minepiece selection where it was.
        assertEquals(2, vars.PlayerSelectNumber);
    }

    @Test
    void kimetsuWheelListsTheFormsOfTheHeldSwordOrOfTheBaseInTheNbt() {
        ServerPlayer player = Game.player();
        Game.kimetsu(player);
        Game.hold(player, Game.WATER_SWORD);
        RadialWheelScreen wheel = Game.openWheel(player);
        // The held water sword lists 11 forms.
        assertEquals(11, wheel.entries.size());
        assertEquals("Water Breathing - Water Wheel", wheel.entries.get(1).name);

        ServerPlayer breather = Game.player();
        // With no sword held, a breathes value of 605 in the persistent data gives the same 11
        // forms.
        breather.getPersistentData().m_128347_("breathes", 605);
        assertEquals(11, Game.openWheel(breather).entries.size());
        breather.getPersistentData().m_128347_("breathes", 1000);
        // 1000 gives a different base, with 5 forms.
        assertEquals(5, Game.openWheel(breather).entries.size(), "senior breathing, base 1000");

        ServerPlayer demon = Game.player();
        // demon_art 805 gives 6 entries.
        demon.getPersistentData().m_128347_("demon_art", 805);
        wheel = Game.openWheel(demon);
        assertEquals(6, wheel.entries.size());
        assertEquals("Skill - 1th Form", wheel.entries.get(0).name);
    }

    @Test
    void playerOnNoKitGetsTheEmptyWheel() {
        ServerPlayer player = Game.player();
        Game.hold(player, Game.STICK);
        RadialWheelScreen wheel = Game.openWheel(player);
        // No kit: technique 0 and no entries.
        assertEquals(0, wheel.technique);
        assertTrue(wheel.entries.isEmpty());
    }

    @Test
    void jujutsuSelectionGoesThroughItsProcedureAndARejectedSlotChangesNothing() {
        ServerPlayer player = Game.player();
        JujutsucraftModVariables.PlayerVariables vars = Game.jujutsu(player, 9, 1, "Kick");
        Game.connect(player);
        PacketHandler.sendToServer(new SelectSlotPacket("jujutsucraft", 3, null));
        // Slot 3 is Toad: name and cost copied in, and the passive, physical and noChange flags
        // cleared.
        assertEquals(List.of(3.0, "Toad", 40.0, 40.0, false, false, false), state(vars));
        KeyChangeTechniqueOnKeyPressedProcedure.execute(player.m_9236_(), 0, 0, 0, player);
        assertEquals(6.0, vars.PlayerSelectCurseTechnique, "the kit's own key moves on past the garuda slots");
        // Reselects slot 3 so that the check below starts from the Toad state again.
        PacketHandler.sendToServer(new SelectSlotPacket("jujutsucraft", 3, null));

        // Slot 4 is the garuda slot, locked with no item, so the selection is rejected.
        PacketHandler.sendToServer(new SelectSlotPacket("jujutsucraft", 4, null));
        assertEquals(List.of(3.0, "Toad", 40.0, 40.0, false, false, false), state(vars));
    }

    @Test
    void spiritIsSelectedByNameOnlyForTechniqueEighteen() {
        ServerPlayer player = Game.player();
        JujutsucraftModVariables.PlayerVariables vars = Game.jujutsu(player, 18, 3, "Absorb Spirit");
        vars.PlayerSelectCurseTechniqueCost = 10;
        Game.connect(player);
        PacketHandler.sendToServer(new SelectSlotPacket("jujutsucraft", 12, "Dragon ×2"));
        // The spirit becomes the selection with its name, zero cost, and both passive and physical
        // set.
        assertEquals(List.of(12.0, "Dragon ×2", 0.0, 0.0, true, true, false), state(vars));
        assertEquals("jujutsu.overlay.cost", vars.OverlayCost);
        assertEquals("jujutsu.overlay.curse_power", vars.OverlayCursePower);

        ServerPlayer other = Game.player();
        JujutsucraftModVariables.PlayerVariables otherVars = Game.jujutsu(other, 9, 1, "Kick");
        // Connecting makes the next send come from this technique-9 player.
        Game.connect(other);
        PacketHandler.sendToServer(new SelectSlotPacket("jujutsucraft", 12, "Dragon ×2"));
        // Outside technique 18 the name is ignored and slot 12 changes nothing.
        assertEquals(List.of(1.0, "Kick"), List.of(otherVars.PlayerSelectCurseTechnique, otherVars.PlayerSelectCurseTechniqueName));
    }

    @Test
    void minepieceSelectionGoesThroughItsProcedureAndAForeignModIdFallsBack() {
        ServerPlayer player = Game.player();
        MinepieceModVariables.PlayerVariables vars = Game.minepiece(player, 1, 0);
        Game.connect(player);
        // The mod id says jujutsucraft, but this player has minepiece variables, and the selection
        // still lands there.
        PacketHandler.sendToServer(new SelectSlotPacket("jujutsucraft", 4, null));
        assertEquals(List.of(4.0, "Rubber Balloon", 30.0, true, false),
            List.of(vars.PlayerSelectNumber, vars.PlayerSelectName, vars.PlayerSelectCost, vars.PassiveTechnique, vars.noChangeTechnique));
    }

    @Test
    void kimetsuSelectionMarksTheHeldItemAndNumSkill() {
        ServerPlayer player = Game.player();
        KimetsunoyaibaModVariables.PlayerVariables vars = Game.kimetsu(player);
        ItemStack sword = new ItemStack(Game.WATER_SWORD);
        player.m_8061_(EquipmentSlot.OFFHAND, sword);
        Game.connect(player);
        // A null mod id still reaches the kimetsu kit, which marks the off-hand sword.
        PacketHandler.sendToServer(new SelectSlotPacket(null, 7, null));
        // The form goes both on the sword's select tag and into NUM_SKILL.
        assertEquals(7, sword.m_41784_().m_128459_("select"));
        assertEquals(7, vars.NUM_SKILL);

        PacketHandler.sendToServer(new SelectSlotPacket("kimetsunoyaiba", 11, null));
        // Slot 11 is past the last water form, so NUM_SKILL stays 7.
        assertEquals(7, vars.NUM_SKILL, "water has 11 forms, 0..10");

        ServerPlayer breather = Game.player();
        breather.getPersistentData().m_128347_("breathes", 605);
        ItemStack stick = new ItemStack(Game.STICK);
        breather.m_8061_(EquipmentSlot.OFFHAND, stick);
        ItemStack packed = new ItemStack(Game.WATER_SWORD);
        // The sword sits at index 5 of the list reached through m_150109_().f_35974_, not in a
        // hand.
        breather.m_150109_().f_35974_.set(5, packed);
        Game.connect(breather);
        PacketHandler.sendToServer(new SelectSlotPacket(null, 2, null));
        // The stored sword is marked while the stick in the off hand stays untouched.
        assertEquals(List.of(2.0, 0.0), List.of(packed.m_41784_().m_128459_("select"), stick.m_41784_().m_128459_("select")));
    }

    @Test
    void slotOutsideZeroToFortyIsDropped() {
        ServerPlayer player = Game.player();
        MinepieceModVariables.PlayerVariables vars = Game.minepiece(player, 1, 2);
        Game.connect(player);
        // The one-argument constructor sends only a slot; 41 and -1 fall outside 0 to 40.
        PacketHandler.sendToServer(new SelectSlotPacket(41));
        PacketHandler.sendToServer(new SelectSlotPacket(-1));
        // Both are dropped before reaching the kit, so slot 2 and the empty name stay.
        assertEquals(List.of(2.0, ""), List.of(vars.PlayerSelectNumber, vars.PlayerSelectName));
        PacketHandler.sendToServer(new SelectSlotPacket(40));
        // 40 is in range and is passed on; the kit then puts the selection on slot 0.
        assertEquals(0, vars.PlayerSelectNumber, "40 reaches the kit, which wraps to its first slot");
    }
}
