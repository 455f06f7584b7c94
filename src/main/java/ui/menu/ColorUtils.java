/*
 * Derives theme colours from a base colour and paints a dotted selection box. brightenColor,
 * shadeColor and highlightColor map each RGB channel linearly into a pale upper band, while
 * blendColor, behind darkenColor, mediumColor and lightenColor, moves each channel a fixed
 * fraction of the way toward 255. Colours built from channels here come out opaque; only shade
 * keeps the input alpha, and the outline and stripe accessors return UIManager control colours as
 * they are.
 */
package ui.menu;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Stroke;

import javax.swing.UIManager;

public class ColorUtils {
    /**
     * Width 1 stroke with square caps (2) and round joins (1); its dashes have zero length, so
     * each square cap renders as a single dot, one every 2 px.
     */
    private static final BasicStroke dashStroke = new BasicStroke(1.0F, 2, 1, 1.0F, new float[]{0.0F, 2.0F, 0.0F, 2.0F}, 0.0F);
    static final double darkFactor = 0.67;
    static final double midFactor = 0.78;
    static final double lightFactor = 0.86;

    /**
     * Each channel lands in 219..255, so (0, 128, 255) becomes (219, 237, 255).
     */
    static Color brightenColor(Color colour) {
        int red = brightenChannel(colour.getRed());
        int green = brightenChannel(colour.getGreen());
        int blue = brightenChannel(colour.getBlue());
        if (red >= 255) {
            red = 255;
        }
        if (green >= 255) {
            green = 255;
        }
        if (blue >= 255) {
            blue = 255;
        }
        return new Color(red, green, blue);
    }

    /**
     * Maps 0..255 linearly onto 219..255; the +0.5 rounds before the int cast truncates, so 100
     * gives 14.1 + 219.5 = 233.
     */
    static int brightenChannel(int val) {
        return (int) (((val * 36.0) / 255.0) + 219.5);
    }

    /** The colour with each channel scaled by the factor (0.7 gives a darker shade). */
    public static Color shade(Color colour, float factor) {
        // Each channel is rounded, then clamped to 0..255, so a factor above 1 saturates: (200,
        // 100, 50) at 1.5 gives (255, 150, 75).
        return new Color(Math.max(0, Math.min(255, Math.round(colour.getRed() * factor))),
                Math.max(0, Math.min(255, Math.round(colour.getGreen() * factor))),
                Math.max(0, Math.min(255, Math.round(colour.getBlue() * factor))), colour.getAlpha());
    }

    static Color shadeColor(Color colour) {
        int red = shadeChannel(colour.getRed());
        int green = shadeChannel(colour.getGreen());
        int blue = shadeChannel(colour.getBlue());
        if (red >= 255) {
            red = 255;
        }
        if (green >= 255) {
            green = 255;
        }
        if (blue >= 255) {
            blue = 255;
        }
        return new Color(red, green, blue);
    }

    /**
     * Maps 0..255 onto the wider band 179..255; 128 gives 38.1 + 179.5 = 217.
     */
    static int shadeChannel(int val) {
        return (int) (((val * 76.0) / 255.0) + 179.5);
    }

    static Color highlightColor(Color colour) {
        int red = highlightChannel(colour.getRed());
        int green = highlightChannel(colour.getGreen());
        int blue = highlightChannel(colour.getBlue());
        if (red >= 255) {
            red = 255;
        }
        if (green >= 255) {
            green = 255;
        }
        if (blue >= 255) {
            blue = 255;
        }
        Color result = new Color(red, green, blue);
        return result;
    }

    static int highlightChannel(int val) {
        return (int) (((val * 36.0) / 255.0) + 219.5);
    }

    static Color toTabBackground(Color colour) {
        int red;
        int green;
        int blue;
        Color result;

        // Two exact RGB inputs, compared without alpha, map to fixed results; any other colour
        // gains 35 per channel, capped at 255, so (100, 200, 240) becomes (135, 235, 255).
        if (colour.getRed() == 212 && colour.getGreen() == 208 && colour.getBlue() == 200) {
            result = new Color(247, 243, 233);
        } else if (colour.getRed() == 236 && colour.getGreen() == 233 && colour.getBlue() == 216) {
            result = new Color(255, 251, 233);
        } else {
            red = colour.getRed() + 35;
            green = colour.getGreen() + 35;
            blue = colour.getBlue() + 35;
            if (red >= 255) {
                red = 255;
            }
            if (green >= 255) {
                green = 255;
            }
            if (blue >= 255) {
                blue = 255;
            }
            result = new Color(red, green, blue);
        }
        return result;
    }

    /**
     * Fills r white, then draws one dotted vertical line per column; odd columns start a pixel
     * lower, so the dots alternate like a checkerboard. Only the stroke is put back; the colour
     * stays set to colour.
     */
    public static void drawDashedBox(Graphics2D gx, Rectangle r, Color colour) {
        Stroke ostroke = gx.getStroke();
        gx.setColor(Color.white);
        gx.fillRect(r.x, r.y, r.width, r.height);

        gx.setColor(colour);
        gx.setStroke(dashStroke);

        for (int i = 0; i < r.width; i++)
            if (i % 2 == 0) {
                gx.drawLine(r.x + i, r.y, r.x + i, r.y + r.height - 1);
            } else {
                gx.drawLine(r.x + i, r.y + 1, r.x + i, r.y + r.height - 1);
            }
        gx.setStroke(ostroke);
    }

    /**
     * Moves val the fraction blend of the way to 255 and truncates: 100 at 0.67 gives 155 * 0.67 +
     * 100 = 203.
     */
    static int blendChannel(int val, double blend) {
        return (int) (((255 - val) * blend) + val);
    }

    static Color blendColor(Color colour, double blend) {
        int red = blendChannel(colour.getRed(), blend);
        // Green alone gets one extra step after blending, then all three are capped at 255, so
        // grey (100, 100, 100) at 0.67 becomes (203, 204, 203).
        int green = blendChannel(colour.getGreen(), blend) + 1;
        int blue = blendChannel(colour.getBlue(), blend);
        if (red >= 255) {
            red = 255;
        }
        if (green >= 255) {
            green = 255;
        }
        if (blue >= 255) {
            blue = 255;
        }
        return new Color(red, green, blue);
    }

    public static Color darkenColor(Color colour) {
        // Blends toward white whatever the name says: black becomes (170, 171, 170), and
        // mediumColor and lightenColor turn it into (198, 199, 198) and (219, 220, 219).
        return blendColor(colour, 0.67);
    }

    public static Color mediumColor(Color colour) {
        return blendColor(colour, 0.78);
    }

    public static Color lightenColor(Color colour) {
        return blendColor(colour, 0.86);
    }

    /** Outline colour of the docking borders in the current look and feel. */
    public static Color outline() {
        return UIManager.getColor("controlDkShadow");
    }

    /** The four lines of a stripe border, from the lightest to the deepest. */
    public static Color stripeLight() {
        return UIManager.getColor("controlLtHighlight");
    }

    public static Color stripeMid() {
        return UIManager.getColor("controlHighlight");
    }

    public static Color stripeDark() {
        return UIManager.getColor("controlShadow");
    }

    /**
     * Reads the same key as outline, so both return the same colour.
     */
    public static Color stripeDeep() {
        return UIManager.getColor("controlDkShadow");
    }
}
