/*
 * JUnit tests of the pure rules: how CostModifier changes a cost under effects, held items and the
 * domain flag, and which technique slots SlotConditions allows. Each test starts from a fresh Game
 * player, adds effects, items, persistent flags or creative status step by step, and checks the
 * result after each step.
 */
package net.mcreator.universalwheel;

import static org.junit.jupiter.api.Assertions.*;

import net.mcreator.universalwheel.data.CostModifier;
import net.mcreator.universalwheel.data.SlotConditions;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.Test;

class RulesTest {

    @Test
    void starRageAddsToPhysicalAttacksButNotInsideAnUnfailedDomain() {
        ServerPlayer player = Game.player();
        // With no effects the cost passes through unchanged.
        assertEquals(50, CostModifier.apply(player, true, 50));
        player.m_7292_(new MobEffectInstance(Game.STAR_RAGE, 100, 2));
        // Star rage at amplifier 2 turns a physical 50 into 87, that is 50 + 10 + 27.
        assertEquals(50 + 10 + 27, CostModifier.apply(player, true, 50));
        // The star rage bonus applies only when physical is true.
        assertEquals(50, CostModifier.apply(player, false, 50));

        player.m_7292_(new MobEffectInstance(Game.DOMAIN, 100, 0));
        // Inside a domain the bonus is gone while the persistent Failed flag is unset.
        assertEquals(50, CostModifier.apply(player, true, 50));
        player.getPersistentData().m_128379_("Failed", true);
        // Setting Failed brings the same 87 back.
        assertEquals(87, CostModifier.apply(player, true, 50));
    }

    @Test
    void sukunaHalvesAndSixEyesCutsByAmplifierAfterIt() {
        ServerPlayer player = Game.player();
        player.m_7292_(new MobEffectInstance(Game.SUKUNA, 100, 0));
        // Sukuna alone halves 50 to 25.
        assertEquals(25, CostModifier.apply(player, false, 50));
        player.m_7292_(new MobEffectInstance(Game.SIX_EYES, 100, 1));
        // After halving, six eyes at amplifier 1 gives 1500 × 0.5 × 0.01 = 7.5, which Math.round
        // makes 8.
        assertEquals(Math.round(1500 * 0.5 * 0.01), CostModifier.apply(player, false, 1500));
    }

    @Test
    void unusedLoudspeakerInHandMakesItFree() {
        ServerPlayer player = Game.player();
        ItemStack speaker = new ItemStack(Game.LOUDSPEAKER);
        player.m_8061_(EquipmentSlot.MAINHAND, speaker);
        // An unmarked loudspeaker in the main hand makes the cost 0.
        assertEquals(0, CostModifier.apply(player, false, 50));
        speaker.m_41784_().m_128379_("Used", true);
        // Once its Used tag is set, the cost is back to 50.
        assertEquals(50, CostModifier.apply(player, false, 50));
    }

    /**
     * Checks the slot stays closed with no item and with a stick in that equipment slot, and opens
     * only with the given item there.
     */
    private static void assertGated(int technique, int slot, Item item, EquipmentSlot where) {
        ServerPlayer player = Game.player();
        assertFalse(SlotConditions.isDefined(player, technique, slot), technique + ":" + slot + " without the item");
        player.m_8061_(where, new ItemStack(Game.STICK));
        assertFalse(SlotConditions.isDefined(player, technique, slot), technique + ":" + slot + " with another item");
        player.m_8061_(where, new ItemStack(item));
        assertTrue(SlotConditions.isDefined(player, technique, slot), technique + ":" + slot + " with the item");
    }

    @Test
    void gatedSlotsOpenOnlyWithTheirItemOrCreative() {
        assertGated(9, 4, Game.GARUDA, EquipmentSlot.MAINHAND);
        assertGated(9, 5, Game.GARUDA_BALL, EquipmentSlot.OFFHAND);
        assertGated(14, 15, Game.HANAMI_HAND, EquipmentSlot.MAINHAND);
        assertGated(16, 19, Game.MAHORAGA_BODY, EquipmentSlot.HEAD);
        // Slot 16:19 opens with either of two head items.
        assertGated(16, 19, Game.MAHORAGA_WHEEL, EquipmentSlot.HEAD);
        assertGated(26, 5, Game.SWORD_OGI, EquipmentSlot.OFFHAND);

        ServerPlayer player = Game.player();
        for (int slot = 17; slot <= 19; slot++) assertFalse(SlotConditions.isDefined(player, 18, slot));
        // Sets f_35937_ on m_150110_(), which opens slots 17 to 19 of technique 18; they are shut
        // without it.
        player.m_150110_().f_35937_ = true;
        for (int slot = 17; slot <= 19; slot++) assertTrue(SlotConditions.isDefined(player, 18, slot));

        // Ungated slots are open with no item.
        assertTrue(SlotConditions.isDefined(Game.player(), 9, 6));
        assertTrue(SlotConditions.isDefined(Game.player(), 18, 16));
        // Double arguments are accepted; 9.0:4.0 is gated just like 9:4.
        assertFalse(SlotConditions.isDefined(Game.player(), 9.0, 4.0));
        // 4.5 matches no gated slot and so is open: no rounding to 4.
        assertTrue(SlotConditions.isDefined(Game.player(), 9, 4.5), "slots compare exactly");
    }
}
