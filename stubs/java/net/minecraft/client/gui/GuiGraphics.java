// Stand-in for Minecraft 1.20.1's GuiGraphics (the game's renderer is not rebuilt): fills and text
// painted onto a java.awt image, so a screen can be saved as a PNG.
package net.minecraft.client.gui;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

public class GuiGraphics {
    private final Graphics2D g;

    /** Host: paints onto the given image. */
    public GuiGraphics(BufferedImage image) {
        g = image.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
    }

    /** fill: the rectangle between the two corners, in either order. */
    public void m_280509_(int x1, int y1, int x2, int y2, int argb) {
        g.setColor(new Color(argb, true));
        g.fillRect(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1));
    }

    /** drawString: text with its top left corner at x, y; a colour without alpha is opaque. */
    public int m_280488_(Font font, String text, int x, int y, int rgb) {
        g.setColor(new Color((rgb & 0xFC000000) == 0 ? rgb | 0xFF000000 : rgb, true));
        g.setFont(font.awt);
        g.drawString(text, x, y + font.ascent());
        return x + font.m_92895_(text);
    }

    /** drawCenteredString */
    public void m_280137_(Font font, String text, int centerX, int y, int rgb) {
        m_280488_(font, text, centerX - font.m_92895_(text) / 2, y, rgb);
    }
}
