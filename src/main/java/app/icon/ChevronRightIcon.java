/*
 * Paints a small closed triangle, 4 pixels wide and 8 tall, whose tip points toward the reading
 * direction of the component. The HoverState reports whether the pointer is inside the icon's 6 by
 * 9 box, and that answer picks the active or inactive primary fill and border colors from
 * HighlightableIcon. The caller's color and rendering hints are saved before drawing and put back
 * afterwards.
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

public class ChevronRightIcon implements Icon {

    private HoverState stateSource;


    /**
     * Requires a source of state that registers the current hover state.
     */
    public ChevronRightIcon(HoverState stateSource) {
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
        // In right-to-left layout the tip sits at x, so the chevron points left; otherwise the tip
        // is at x + 4 and it points right.
        if (c.getComponentOrientation() == ComponentOrientation.RIGHT_TO_LEFT) {
            path.moveTo(x + 4, y);
            path.lineTo(x, y + 4);
            path.lineTo(x + 4, y + 8);
        } else {
            path.moveTo(x, y);
            path.lineTo(x + 4, y + 4);
            path.lineTo(x, y + 8);
        }
        path.closePath();
        // The hover test uses the whole 6 by 9 icon box, not the triangle's own bounds.
        boolean isHot = stateSource.isPointerOver(x, y, getIconWidth(), getIconHeight());
        g2d.setColor(isHot ? HighlightableIcon.PRIMARY_FILL_ACTIVE : HighlightableIcon.PRIMARY_FILL_INACTIVE);
        g2d.fill(path);
        g2d.setColor(isHot ? HighlightableIcon.PRIMARY_BORDER_ACTIVE : HighlightableIcon.PRIMARY_BORDER_INACTIVE);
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
        return 9;
    }
}
