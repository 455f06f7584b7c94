package app.menubar;

import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

import app.ui.BorderLookup;

/**
 * UI delegate whose painting goes through the theme's painter ("Theme.painter"), over the
 * component's own background.
 */
public class PainterComponentUI extends ComponentUI {

    /** The theme's painter, or null when the look and feel registers none. */
    public ComponentPainter getPainter() {
        Object painter = BorderLookup.get("Theme.painter");
        return painter instanceof ComponentPainter ? (ComponentPainter) painter : null;
    }

    /** Fills the component with its background colour, when it is opaque. */
    protected void paintBackground(Graphics g, JComponent c) {
        if (c.isOpaque()) {
            g.setColor(c.getBackground());
            g.fillRect(0, 0, c.getWidth(), c.getHeight());
        }
    }
}
