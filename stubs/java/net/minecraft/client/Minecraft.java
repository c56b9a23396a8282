// Stand-in for Minecraft 1.20.1's client (the game can't be had here): the local player, the open
// screen and the font, and a connection to one ServerPlayer in the same JVM.
package net.minecraft.client;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();

    /** player: the local player; null when not in a world. */
    public Player f_91074_;
    /** screen: the open screen; null when none. */
    public Screen f_91080_;
    /** font */
    public final Font f_91062_ = new Font();
    /** Host: the scaled size of the window that screens are laid out in. */
    public int guiWidth = 640;
    public int guiHeight = 360;
    /** Host: the server side of the connection; null when not connected. */
    public ServerPlayer serverPlayer;

    /** getInstance */
    public static Minecraft m_91087_() {
        return INSTANCE;
    }

    /** Host: joins the world of the given server player, with a client-side player of its own. */
    public void connect(ServerPlayer player) {
        serverPlayer = player;
        f_91074_ = player == null ? null : new Player(new Level());
    }

    /** setScreen: null closes the open screen. */
    public void m_91152_(Screen screen) {
        f_91080_ = screen;
        if (screen != null) screen.m_6575_(this, guiWidth, guiHeight);
    }
}
