// Stand-in for Minecraft 1.20.1's Font (the game can't be had here): a java.awt font of the game's
// line height, measured with java.awt.
package net.minecraft.client.gui;

import java.awt.FontMetrics;
import java.awt.image.BufferedImage;

public class Font {
    final java.awt.Font awt = new java.awt.Font(java.awt.Font.SANS_SERIF, java.awt.Font.PLAIN, 9);
    private final FontMetrics metrics =
        new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB).createGraphics().getFontMetrics(awt);

    /** width */
    public int m_92895_(String text) {
        return metrics.stringWidth(text);
    }

    int ascent() {
        return metrics.getAscent();
    }
}
