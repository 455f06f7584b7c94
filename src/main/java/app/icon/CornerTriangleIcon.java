/*
 * Paints a 5 by 5 right triangle whose right angle sits at a bottom corner: bottom-right in
 * left-to-right layout and bottom-left in right-to-left. Its fill and border use
 * HighlightableIcon's secondary colors, switching to the active ones when the HoverState reports
 * the pointer inside the 6 by 6 icon box. The caller's color and rendering hints are saved before
 * drawing and restored after.
 */
package app.icon;

import java.awt.Color;
import java.awt.Component;
import java.awt.ComponentOrientation;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.GeneralPath;

import javax.swing.Icon;

import layout.store.ComponentUtils;

public class CornerTriangleIcon implements Icon {

    private HoverState stateSource;


    /**
     * Requires a source of state that registers the current hover state.
     */
    public CornerTriangleIcon(HoverState stateSource) {
        super();
        this.stateSource = stateSource;
    }

    
    /**
     * @see javax.swing.Icon#paintIcon(Component, Graphics, int, int)
     */
    @Override
    public void paintIcon(Component c, Graphics g, int x, int y) {
        Graphics2D g2d = (Graphics2D) g;
        Color color = g2d.getColor();
        Object rh = ComponentUtils.saveRenderingHints(g);
        
        GeneralPath path = new GeneralPath();
        // The vertical leg runs along x in right-to-left layout and along x + 5 otherwise, and the
        // bottom edge is at y + 5 in both cases.
        if (c.getComponentOrientation() == ComponentOrientation.RIGHT_TO_LEFT) {
            path.moveTo(x, y);
            path.lineTo(x, y + 5);
            path.lineTo(x + 5, y + 5);
        } else {
            path.moveTo(x + 5, y);
            path.lineTo(x + 5, y + 5);
            path.lineTo(x, y + 5);
        }
        path.closePath();
        // The hover test uses the full 6 by 6 icon size.
        boolean isHot = stateSource.isPointerOver(x, y, getIconWidth(), getIconHeight());
        g2d.setColor(isHot ? HighlightableIcon.SECONDARY_FILL_ACTIVE : HighlightableIcon.SECONDARY_FILL_INACTIVE);
        g2d.fill(path);
        g2d.setColor(isHot ? HighlightableIcon.SECONDARY_BORDER_ACTIVE : HighlightableIcon.SECONDARY_BORDER_INACTIVE);
        g2d.draw(path);

        g2d.setColor(color);
        ComponentUtils.restoreRenderingHints(g, rh);
    }

    
    /**
     * @see javax.swing.Icon#getIconWidth()
     */
    @Override
    public int getIconWidth() {
        return 6;
    }

    
    /**
     * @see javax.swing.Icon#getIconHeight()
     */
    @Override
    public int getIconHeight() {
        return 6;
    }
}
