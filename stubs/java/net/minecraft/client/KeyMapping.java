// Stand-in for Minecraft 1.20.1's KeyMapping (the game can't be had here): counts the presses of its key.
package net.minecraft.client;

import java.util.HashMap;
import java.util.Map;

import com.mojang.blaze3d.platform.InputConstants;

public class KeyMapping {
    private static final Map<Integer, KeyMapping> BY_KEY = new HashMap<>();

    public final String name;
    public final InputConstants.Type type;
    public final int keyCode;
    public final String category;
    private int clickCount;

    public KeyMapping(String name, InputConstants.Type type, int keyCode, String category) {
        this.name = name;
        this.type = type;
        this.keyCode = keyCode;
        this.category = category;
        BY_KEY.put(keyCode, this);
    }

    /** Host: the window reports a press of this key code. */
    public static void click(int keyCode) {
        KeyMapping mapping = BY_KEY.get(keyCode);
        if (mapping != null) mapping.clickCount++;
    }

    /** consumeClick: true once per press, then false. */
    public boolean m_90859_() {
        if (clickCount == 0) return false;
        clickCount--;
        return true;
    }
}
