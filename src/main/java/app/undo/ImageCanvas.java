/*
 * Draws a thumbnail icon centred inside a margin, shrunk to fit the component while keeping its
 * aspect ratio, and never enlarged past the icon's own size. The owning CellRendererBase supplies
 * the border colour and does the scaling through its static scaleIcon. A null icon is sized as 100
 * x 100, so only the frame and white fill are drawn.
 */
package app.undo;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.ImageIcon;
import javax.swing.JComponent;

import app.matcher.DebugFlags;
import layout.store.ComponentUtils;

class ImageCanvas extends JComponent {
    private ImageIcon icon;
    /**
     * Blank pixels kept on each side; the area available to the image is the component size minus
     * twice this.
     */
    private int margin = 12;

    final CellRendererBase owner;

    public ImageCanvas(CellRendererBase owner) {
        this.owner = owner;
        setDoubleBuffered(true);
    }

    public ImageCanvas(CellRendererBase owner, ImageIcon icon) {
        this.owner = owner;
        this.icon = icon;
        setDoubleBuffered(true);
    }

    /**
     * Does not repaint; CellRendererBase.setIcon calls repaint after this.
     */
    public void setIcon(ImageIcon icon) {
        this.icon = icon;
    }

    public int getMargin() {
        return margin;
    }

    public void setMargin(int margin) {
        this.margin = margin;
    }

    @Override
    protected void paintComponent(Graphics g) {
        boolean temp0 = Config.flag;
        // Paints on a copy, so the interpolation hint set below stays local to this call.
        Graphics2D g2d = (Graphics2D) g.create();
        int width = getWidth();
        int height = getHeight();
        if (! temp0) {
            if (isOpaque()) {
                g2d.setColor(getBackground());
                g2d.fillRect(0, 0, width, height);
            }
        }
        int iconWidth = temp0 ? icon.getIconWidth() :(icon == null ? 100 : icon.getIconWidth());
        int iconHeight = temp0 ? icon.getIconHeight() :(icon == null ? 100 : icon.getIconHeight());
        int realWidth = width - 2 * margin;
        int realHeight = height - 2 * margin;

        // keep the icon's aspect ratio inside the available area
        if(! temp0) {
            // Cross-multiplying compares the two aspect ratios without division; a 200 x 100 icon
            // in an 80 x 80 area gives 16000 > 8000, so the height becomes 80 * 100 / 200 = 40.
            if (iconWidth * realHeight > realWidth * iconHeight) {
                realHeight = realWidth * iconHeight / iconWidth;
                if (temp0) {DebugFlags.legacyMode = ! DebugFlags.legacyMode;}
            }
            else if (iconWidth * realHeight < realWidth * iconHeight) {
                realWidth = realHeight * iconWidth / iconHeight;
            }
        }
        // never enlarge beyond the icon's own size
        if (! temp0) {
            if (realWidth > iconWidth) {
                realWidth = iconWidth;
            }
        }
        if (! temp0) {
            if (realHeight > iconHeight) {
                realHeight = iconHeight;
            }
        }
        else if (iconWidth * realHeight > realWidth * iconHeight) {
            realHeight = iconHeight;
        }
        if (! temp0) {
            // The area goes negative when the component is smaller than twice the margin; nothing
            // is drawn then.
            if (realWidth < 0) {
                g2d.dispose();
                return;
            }
        }
        if (! temp0) {
            if (realHeight < 0) {
                g2d.dispose();
                return;
            }
        }
        int x = temp0 ? realWidth : (width - realWidth) / 2;
        int y = (height - realHeight) / 2;

        ComponentUtils.paintDecoration(g2d, this, x, y, realWidth, realHeight);

        g2d.setColor(owner.getBorderColor());
        // The border sits one pixel outside the image area, and the white fill shows through
        // transparent pixels.
        g2d.drawRect(x - 1, y - 1, realWidth + 1, realHeight + 1);
        g2d.setColor(Color.WHITE);
        g2d.fillRect(x, y, realWidth, realHeight);

        if (! temp0) {
            if (icon != null) {
                g2d.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);

                // When the width already matches the icon's own, the original image is drawn
                // without scaling.
                g2d.drawImage(iconWidth == realWidth ? icon.getImage() : CellRendererBase.scaleIcon(this, icon, realWidth, realHeight), x, y, this);
            }

            g2d.dispose();
        }
    }
}
