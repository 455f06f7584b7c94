/*
 * Paints three-colour gradients described by a UI-default list. It renders one narrow strip into
 * an image and draws that strip repeatedly across the target area. paintGradient fixes the strip
 * at 64 pixels in the direction the gradient does not vary. It stores the full area in fields and
 * calls CachedPainter.paint under the component's tree lock. paint then calls paintToImage to
 * render the strip and paintImage to tile it. The list holds two band fractions followed by three
 * colours.
 */
package app.menu.listeners;

import java.awt.Color;
import java.awt.Component;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;

import sun.swing.CachedPainter;

class CachedGradientPainter extends CachedPainter {

    /**
     * Size of the tiles in the cached image.
     */
    private static final int TILE_SIZE = 64;

    /**
     * Shared instance used by MetalBorders.paintGradientFromDefaults; the 8 is handed to the
     * CachedPainter constructor.
     */
    public static final CachedGradientPainter INSTANCE =
        new CachedGradientPainter(8);

    CachedGradientPainter(int acceleration) {
        super(acceleration);
    }

    /**
     * Paints a gradient to <code>g</code>.
     *
     * @param c Receiver to determine GraphicsConfiguration and
     *          to lock upon.
     * @param g Graphics to paint to.
     * @param gradient Parameters describing gradient.
     * @param x X coordinate to paint gradient at.
     * @param y Y coordinate to paint gradient at.
     * @param width Width of gradient.
     * @param height Height of gradient.
     * @param isVertical True if the Gradient is vertical.
     */
    public void paintGradient(Component c, Graphics2D g,
                              java.util.List<?> gradient,
                              int x, int y, int width, int height,
                              boolean isVertical) {
        // The tile size is cached in fields used by paintImage, so only
        // one thread may paint at a time.

        int tileWidth = width;
        int tileHeight = height;

        // Vertical gradients change from top to bottom, so the strip is 64 wide and full height,
        // while horizontal ones are full width and 64 tall. For example, a vertical 150x20 area
        // yields a 64x20 strip.
        if (isVertical) {
            tileWidth = TILE_SIZE;
        } else {
            tileHeight = TILE_SIZE;
        }
        // The tree lock keeps the values written to the fields here unchanged until paintImage
        // reads them inside paint.
        synchronized (c.getTreeLock()) {
            this.tileWidth = width;
            this.tileHeight = height;
            // The args array is part of what the cached image is matched on, and both paintToImage
            // and paintImage read the gradient and direction back from it.
            paint(c, g, x, y, tileWidth, tileHeight,
                  new Object[] { gradient, Boolean.valueOf(isVertical) });
        }
    }

    protected void paintToImage(Component c, Image image, Graphics g,
                                int width, int height, Object[] args) {
        Graphics2D g2 = (Graphics2D)g;

        // Indices 0 and 1 must be Numbers and indices 2 to 4 Colors; a shorter list or other
        // element types throw here.
        java.util.List<?> gradient = (java.util.List<?>)args[0];
        boolean isVertical = ((Boolean)args[1]).booleanValue();

        if (isVertical) {
            paintVerticalGradient(g2,
                ((Number)gradient.get(0)).floatValue(),
                ((Number)gradient.get(1)).floatValue(),
                (Color)gradient.get(2), (Color)gradient.get(3),
                (Color)gradient.get(4), width, height);
        }
        else {
            paintHorizontalGradient(g2,
                ((Number)gradient.get(0)).floatValue(),
                ((Number)gradient.get(1)).floatValue(),
                (Color)gradient.get(2), (Color)gradient.get(3),
                (Color)gradient.get(4), width, height);
        }
    }

    protected void paintImage(Component c, Graphics g, int x, int y,
                              int width, int height, Image image,
                              Object[] args) {
        boolean isVertical = ((Boolean)args[1]).booleanValue();

        // Translating lets the tiles be drawn from 0,0; the translation is undone at the end.
        g.translate(x, y);

        int offset;
        if (isVertical) {
            // Steps across the full width in 64-pixel tiles and clips the last one: a width of 150
            // draws 64, 64 and then 22 columns of the strip at offsets 0, 64 and 128.
            for (offset = 0; offset < tileWidth; offset += TILE_SIZE) {
                int tw = Math.min(TILE_SIZE, tileWidth - offset);

                g.drawImage(image, offset, 0, offset + tw, tileHeight,
                            0, 0, tw, tileHeight, null);
            }
        }
        else {
            for (offset = 0; offset < tileHeight; offset += TILE_SIZE) {
                int th = Math.min(TILE_SIZE, tileHeight - offset);

                g.drawImage(image, 0, offset, tileWidth, offset + th,
                            0, 0, tileWidth, th, null);
            }
        }

        g.translate(-x, -y);
    }

    /**
     * Fills four bands down the strip: top to middle colour over top*height pixels, solid middle
     * over bottom*height, middle back to top colour over another top*height, and top to bottom
     * colour over the rest. For height 100, top 0.3 and bottom 0.1, the bands are 0-30, 30-40,
     * 40-70 and 70-100.
     */
    private void paintVerticalGradient(Graphics2D g,
                                float top, float bottom, Color topColor,
                                Color middleColor, Color bottomColor,
                                int width, int height) {
        // Calculate actual heights for gradients in pixels.
        int y = (int)(top * height);
        // The fractions are truncated toward zero, so a band thinner than one pixel is skipped by
        // the checks below.
        int y2 = (int)(bottom * height);
        int globalGradHeight = height;

        if (y > 0) {
            g.setPaint(createGradient(0, 0, topColor,
                                      0, y, middleColor));
            g.fillRect(0, 0, width, y);
        }
        if (y2 > 0) {
            g.setColor(middleColor);
            g.fillRect(0, y, width, y2);
        }
        if (y > 0) {
            g.setPaint(createGradient(0, y + y2, middleColor,
                                      0, (2 * y) + y2, topColor));
            g.fillRect(0, y + y2, width, y);
        }
        // Skipped when the first three bands already reach or pass the full height.
        if (globalGradHeight - (2 * y) - y2 > 0) {
            g.setPaint(createGradient(0, (2 * y) + y2, topColor,
                                      0, globalGradHeight, bottomColor));
            g.fillRect(0, y * 2 + y2, width,
                       globalGradHeight - (2 * y) - y2);
        }
    }

    /**
     * Same four bands as the vertical case, laid out from left to right along the width.
     */
    private void paintHorizontalGradient(Graphics2D g,
                                float left, float right, Color topColor,
                                Color middleColor, Color bottomColor,
                                int width, int height) {
        // Calculate actual widths for gradients in pixels.
        int x = (int)(left * width);
        int x2 = (int)(right * width);
        int globalGradWidth = width;

        if (x > 0) {
            g.setPaint(createGradient(0, 0, topColor, x, 0, middleColor));
            g.fillRect(0, 0, x, height);
        }
        if (x2 > 0) {
            g.setColor(middleColor);
            g.fillRect(x, 0, x2, height);
        }
        if (x > 0) {
            g.setPaint(createGradient(x + x2, 0, middleColor,
                                      (2 * x) + x2, 0, topColor));
            g.fillRect(x + x2, 0, x, height);
        }
        if (globalGradWidth - (2 * x) - x2 > 0) {
            g.setPaint(createGradient((2 * x) + x2, 0, topColor,
                                      globalGradWidth, 0, bottomColor));
            g.fillRect((x * 2) + x2, 0, globalGradWidth - (2 * x) - x2,
                       height);
        }
    }

    private GradientPaint createGradient(float x1, float y1, Color c1,
                                         float x2, float y2, Color c2) {
        // Cyclic gradients repeat beyond their end points instead of holding the end colour.
        return new GradientPaint(x1, y1, c1, x2, y2, c2, true);
    }

    /**
     * Full area size from the latest paintGradient call; paintImage reads these to know how far to
     * repeat the strip.
     */
    private int tileWidth;
    private int tileHeight;
}
