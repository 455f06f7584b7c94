/*
 * Builds a recoloured copy of an image through an RGB filter that swaps one exact colour for
 * another while keeping each pixel's alpha; tint and recolor give the same result as replaceColor.
 */
package app.icon;

import java.awt.Color;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.FilteredImageSource;
import java.awt.image.RGBImageFilter;

/**
 * Recolours images: every pixel of one colour (alpha kept) becomes another colour.
 */
public final class ImageTinter {

    private ImageTinter() {
    }

    public static Image replaceColor(Image image, Color from, Color to) {
        final int src = from.getRGB() & 0xffffff;
        final int dst = to.getRGB() & 0xffffff;
        RGBImageFilter filter = new RGBImageFilter() {
            {
                canFilterIndexColorModel = true;
            }

            @Override
            public int filterRGB(int x, int y, int rgb) {
                // Only the low 24 colour bits are compared, so a half-transparent 0x80FF0000 pixel
                // matches a red from and keeps its 0x80 alpha over the new colour.
                return (rgb & 0xffffff) == src ? (rgb & 0xff000000) | dst : rgb;
            }
        };
        return Toolkit.getDefaultToolkit().createImage(new FilteredImageSource(image.getSource(), filter));
    }

    public static Image tint(Image image, Color from, Color to) {
        return replaceColor(image, from, to);
    }

    public static Image recolor(Image image, Color from, Color to) {
        return replaceColor(image, from, to);
    }
}
