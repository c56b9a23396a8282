// Stand-in for Minecraft 1.20.1's InputConstants (the game can't be had here): the input types only.
package com.mojang.blaze3d.platform;

public class InputConstants {
    public enum Type { KEYSYM, SCANCODE, MOUSE }
}
