/*
 * Paints a component through the ComponentPainter registered as "Theme.painter", or through the
 * default painters otherwise, passing all arguments unchanged.
 */
package ui.themed;

import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JComponent;

import app.menubar.DefaultPainters;
import app.menubar.PaintDelegate;
import app.menubar.ComponentPainter;
import app.ui.BorderLookup;

final class ThemedPaintDelegate implements PaintDelegate {
    @Override
    public void paint(final JComponent c, final Graphics g, final Rectangle r, final int index, final int depth) {
        final Object painter = BorderLookup.lookup("Theme.painter");

        // A missing or null entry also takes the fallback, because instanceof is false for null.
        if (painter instanceof ComponentPainter) {
            ((ComponentPainter) painter).paint(c, g, r, index, depth);
        } else {
            DefaultPainters.getInstance().paint(c, g, r, index, depth);
        }
    }
}
