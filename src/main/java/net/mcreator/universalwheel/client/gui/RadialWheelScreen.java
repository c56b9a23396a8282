package net.mcreator.universalwheel.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.mcreator.universalwheel.network.PacketHandler;
import net.mcreator.universalwheel.network.RequestWheelDataPacket;
import net.mcreator.universalwheel.network.SelectSlotPacket;
import net.mcreator.universalwheel.network.WheelDataPacket;
import net.mcreator.universalwheel.network.WheelEntry;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/**
 * The radial wheel: asks the server for the slots on opening, lays them out at equal angles
 * around the centre (the first at the top, going clockwise) and selects the one clicked.
 */
public class RadialWheelScreen extends Screen {

    /** Clicks this close to the centre pick nothing. */
    private static final int DEAD_ZONE = 24;

    public int technique;
    public int currentSlot;
    /** The entries followed by the spirits, in wheel order. */
    public final List<WheelEntry> entries = new ArrayList<>();

    public RadialWheelScreen() {
        super(Component.m_237113_("Universal Wheel"));
    }

    @Override
    protected void m_7856_() {
        PacketHandler.sendToServer(new RequestWheelDataPacket());
    }

    public void applyWheelData(WheelDataPacket data) {
        technique = data.technique;
        currentSlot = data.currentSlot;
        entries.clear();
        entries.addAll(data.entries);
        entries.addAll(data.spirits);
    }

    private double angleOf(int index) {
        return 2 * Math.PI * index / entries.size() - Math.PI / 2;
    }

    /** Where the entry at that index is drawn: {x, y}. */
    public int[] entryPosition(int index) {
        int radius = f_96544_ / 2 - 24;
        return new int[] {
            f_96543_ / 2 + (int) Math.round(radius * Math.cos(angleOf(index))),
            f_96544_ / 2 + (int) Math.round(radius * Math.sin(angleOf(index)))
        };
    }

    /** The index of the entry whose angle is nearest the mouse's, or -1 in the dead zone. */
    private int entryAt(double mouseX, double mouseY) {
        double dx = mouseX - f_96543_ / 2.0;
        double dy = mouseY - f_96544_ / 2.0;
        if (entries.isEmpty() || dx * dx + dy * dy < DEAD_ZONE * DEAD_ZONE) return -1;
        double angle = Math.atan2(dy, dx) + Math.PI / 2;
        return Math.floorMod((int) Math.round(angle * entries.size() / (2 * Math.PI)), entries.size());
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        m_280273_(graphics);
        int hovered = entryAt(mouseX, mouseY);
        for (int i = 0; i < entries.size(); i++) {
            WheelEntry e = entries.get(i);
            String name = e.name == null ? "" : e.name;
            String cost = String.format("%.0f", e.displayCost);
            int[] pos = entryPosition(i);
            int half = Math.max(f_96547_.m_92895_(name), f_96547_.m_92895_(cost)) / 2 + 4;
            int background = i == hovered ? 0xE0606060 : e.slot == currentSlot ? 0xE0806020 : 0xA0000000;
            graphics.m_280509_(pos[0] - half, pos[1] - 12, pos[0] + half, pos[1] + 12, background);
            int color = e.locked ? 0x808080 : i == hovered ? 0xFFFF55 : 0xFFFFFF;
            graphics.m_280137_(f_96547_, name, pos[0], pos[1] - 10, color);
            graphics.m_280137_(f_96547_, cost, pos[0], pos[1] + 1, e.locked ? 0x808080 : 0x55FFFF);
        }
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        int index = entryAt(mouseX, mouseY);
        if (index < 0 || entries.get(index).locked) return false;
        WheelEntry e = entries.get(index);
        PacketHandler.sendToServer(new SelectSlotPacket(e.modId, e.slot, e.sendNameOnSelect ? e.name : null));
        m_7379_();
        return true;
    }

    @Override
    public boolean m_7043_() {
        return false;
    }
}
