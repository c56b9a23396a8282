/*
 * JUnit tests of the wheel's client side. They check that mod start-up registers the channel's
 * three messages and the wheel key, and that the key opens the wheel only when allowed. They also
 * check that clicks select entries or ignore them and close the wheel, that rendering marks the
 * hovered and the current entry, and that wheel data crosses the channel whole. Each test builds
 * its scene through Game, whose static block loads the mod once. Tests that need fixed entries
 * overwrite the server's reply with applyWheelData(data(...)), and assertions read results
 * straight after each send.
 */
package net.mcreator.universalwheel;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.image.BufferedImage;
import java.util.List;
import java.util.Set;

import net.mcreator.jujutsucraft.network.JujutsucraftModVariables;
import net.mcreator.universalwheel.client.ModKeybindings;
import net.mcreator.universalwheel.client.gui.RadialWheelScreen;
import net.mcreator.universalwheel.network.PacketHandler;
import net.mcreator.universalwheel.network.RequestWheelDataPacket;
import net.mcreator.universalwheel.network.SelectSlotPacket;
import net.mcreator.universalwheel.network.WheelDataPacket;
import net.mcreator.universalwheel.network.WheelEntry;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkRegistry;
import org.junit.jupiter.api.Test;

class ClientTest {

    @Test
    void modStartRegistersTheThreeMessagesOnTheChannel() {
        // Touching Game runs its static block, which loads the mod before the channel is
        // inspected.
        Game.connect(Game.player()); // Game has loaded the mod and posted FMLCommonSetupEvent
        // Set equality: the channel must carry exactly these three types, no more.
        assertEquals(Set.of(RequestWheelDataPacket.class, WheelDataPacket.class, SelectSlotPacket.class),
            NetworkRegistry.channel(new ResourceLocation("universalwheel", "main")).messageTypes());
    }

    @Test
    void wheelKeyIsLeftAltNamedFromTheLangFile() {
        // KEYS is the event object Game posted, so its first mapping is the first one registration
        // added.
        KeyMapping key = Game.KEYS.mappings.get(0);
        assertSame(ModKeybindings.openWheel, key);
        // The test's name takes 342 for left alt; Game.pressWheelKey presses this same code.
        assertEquals(342, key.keyCode);
        // Name and category are lang keys, so these strings come from the lang file.
        assertEquals("Open Technique Wheel", Component.m_237115_(key.name).getString());
        assertEquals("Universal Wheel", Component.m_237115_(key.category).getString());
    }

    @Test
    void keyOpensTheWheelOnlyInAWorldWithNoScreenOpen() {
        ServerPlayer player = Game.player();
        // Technique 9, slot 3, so a server reply is recognisable by technique 9.
        Game.jujutsu(player, 9, 3, "");
        RadialWheelScreen wheel = Game.openWheel(player);
        assertNotNull(wheel);
        // The request sent on opening was answered before pressWheelKey returned.
        assertEquals(9, wheel.technique, "the wheel's request was answered");
        // RadialWheelScreen overrides m_7043_ to return false.
        assertFalse(wheel.m_7043_());

        // With a different screen already open, the key must leave it in place.
        RadialWheelScreen other = new RadialWheelScreen();
        Game.MC.f_91080_ = other;
        Game.pressWheelKey();
        assertSame(other, Game.MC.f_91080_);

        // connect clears the screen and any pending key presses, so only the next press counts.
        Game.connect(player);
        // With f_91074_ cleared, the press must open nothing.
        Game.MC.f_91074_ = null;
        Game.pressWheelKey();
        assertNull(Game.MC.f_91080_);
    }

    /**
     * Technique 18 with three entries and one spirit, appended after them, so indexes are 0
     * Absorb, 1 Uzumaki (slot 14), 2 the locked Kick and 3 the spirit. The nine-argument
     * constructor sets sendNameOnSelect, true only for the spirit.
     */
    private static WheelDataPacket data(int currentSlot) {
        return new WheelDataPacket(18, currentSlot, List.of(
            new WheelEntry("jujutsucraft", 3, "Absorb", 10, 10, false, false, false),
            new WheelEntry("jujutsucraft", 14, "Uzumaki", 600, 600, false, false, false),
            new WheelEntry("jujutsucraft", 1, "Kick (locked)", 0, 0, true, false, true)),
            List.of(new WheelEntry("jujutsucraft", 12, "Dragon ×2", 0, 0, false, true, true, true)));
    }

    @Test
    void clickSelectsAFreeEntryOrASpiritByNameAndCloses() {
        ServerPlayer player = Game.player();
        JujutsucraftModVariables.PlayerVariables vars = Game.jujutsu(player, 18, 0, "Punch");
        RadialWheelScreen wheel = Game.openWheel(player);
        // Overwrites what the server sent with the fixed data above.
        wheel.applyWheelData(data(0));
        assertEquals(4, wheel.entries.size());

        // Index 2 is locked, so the click sends nothing.
        Game.click(wheel, 2);
        // A point 5 pixels right and up is about 7 pixels from the centre, inside the 24-pixel
        // dead zone, so it resolves to -1.
        wheel.m_6375_(wheel.f_96543_ / 2.0 + 5, wheel.f_96544_ / 2.0 - 5, 0);
        assertEquals(0, vars.PlayerSelectCurseTechnique, "a locked entry or the centre sends nothing");
        // A click that selects nothing leaves the wheel open.
        assertSame(wheel, Game.MC.f_91080_);

        Game.click(wheel, 1);
        // Uzumaki's slot 14 reached the server and was written into the variables.
        assertEquals(14, vars.PlayerSelectCurseTechnique);
        assertNull(Game.MC.f_91080_);

        // The previous click closed the wheel, so it is opened again and its reply overwritten
        // again.
        wheel = Game.openWheel(player);
        wheel.applyWheelData(data(0));
        Game.click(wheel, 3);
        assertEquals(12, vars.PlayerSelectCurseTechnique);
        // The spirit sends its name as well, and the server stores it as the selection name.
        assertEquals("Dragon ×2", vars.PlayerSelectCurseTechniqueName);
    }

    @Test
    void escapeClosesTheWheel() {
        ServerPlayer player = Game.player();
        Game.jujutsu(player, 9, 3, "");
        RadialWheelScreen wheel = Game.openWheel(player);
        // Key 256 is handled (returns true) and leaves no screen open.
        assertTrue(wheel.m_7933_(256, 0, 0));
        assertNull(Game.MC.f_91080_);
    }

    @Test
    void renderMarksTheHoveredAndTheCurrentEntry() {
        ServerPlayer player = Game.player();
        Game.jujutsu(player, 18, 0, "");
        RadialWheelScreen wheel = Game.openWheel(player);
        // currentSlot 14 marks index 1, Uzumaki, as current.
        wheel.applyWheelData(data(14));
        BufferedImage image = new BufferedImage(wheel.f_96543_, wheel.f_96544_, BufferedImage.TYPE_INT_RGB);
        // The top entry: entryAt turns this point into angle 0 and index 0, so entry 0 is hovered.
        int[] hovered = wheel.entryPosition(0);
        wheel.m_88315_(new GuiGraphics(image), hovered[0], hovered[1], 0);
        // Samples each box's top row, 12 pixels above its centre: inside the box fill, but above
        // the text, which starts 10 pixels up.
        int hoveredBox = image.getRGB(hovered[0], hovered[1] - 12);
        int currentBox = image.getRGB(wheel.entryPosition(1)[0], wheel.entryPosition(1)[1] - 12);
        int plainBox = image.getRGB(wheel.entryPosition(3)[0], wheel.entryPosition(3)[1] - 12);
        int background = image.getRGB(wheel.f_96543_ / 2, wheel.f_96544_ / 2);
        // Hovered, current and plain boxes and the bare background must be four distinct colours.
        assertEquals(4, Set.of(hoveredBox, currentBox, plainBox, background).size());
    }

    @Test
    void wheelDataComesThroughTheChannelWholeWithNullsKept() {
        ServerPlayer player = Game.player();
        Game.jujutsu(player, 9, 3, "");
        RadialWheelScreen wheel = Game.openWheel(player);
        // Every field is set, with a fractional display cost, to check nothing is rounded or
        // dropped.
        WheelEntry full = new WheelEntry("minepiece", 7, "Gear", 200, 150.5, true, true, false, true);
        // Null mod id and name must survive encoding as null; the eight-argument form leaves
        // sendNameOnSelect false.
        WheelEntry blank = new WheelEntry(null, 2, null, 1, 2, false, false, true);
        // The wheel adds entries first, then spirits, so it should hold full, blank, full.
        PacketHandler.sendToPlayer(new WheelDataPacket(5, 7, List.of(full, blank), List.of(full)), player);

        assertEquals(5, wheel.technique);
        assertEquals(7, wheel.currentSlot);
        assertEquals(3, wheel.entries.size());
        // Checks indexes 0 and 2, the copies from the entry list and the spirit list.
        for (WheelEntry e : List.of(wheel.entries.get(0), wheel.entries.get(2))) {
            assertEquals(List.of("minepiece", 7, "Gear", 200.0, 150.5, true, true, false, true),
                List.of(e.modId, e.slot, e.name, e.baseCost, e.displayCost, e.locked, e.passive, e.physical, e.sendNameOnSelect));
        }
        WheelEntry e = wheel.entries.get(1);
        assertNull(e.modId);
        assertNull(e.name);
        assertEquals(List.of(2, 1.0, 2.0, false, false, true, false),
            List.of(e.slot, e.baseCost, e.displayCost, e.locked, e.passive, e.physical, e.sendNameOnSelect));
    }
}
