package ui.defaults;

import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JComponent;

import app.menubar.PaintDelegate;
import app.menubar.ComponentPainter;
import app.menubar.DefaultPainters;
import app.ui.BorderLookup;

/**
 * Paints through the component painter registered as "Theme.painter", falling back to the default
 * painters when none is registered.
 */
final class ThemePaintDelegate implements PaintDelegate {
    @Override
    public void paint(final JComponent c, final Graphics g, final Rectangle r, final int index, final int depth) {
        final Object painter = BorderLookup.lookup("Theme.painter");

        // The instanceof test also covers a missing entry, since null never matches.
        if (painter instanceof ComponentPainter) {
            ((ComponentPainter) painter).paint(c, g, r, index, depth);
        } else {
            DefaultPainters.getInstance().paint(c, g, r, index, depth);
        }
    }
}
