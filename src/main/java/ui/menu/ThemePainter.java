package ui.menu;

import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JComponent;

import app.menubar.ComponentPainter;
import app.menubar.DefaultPainters;
import app.menubar.PaintDelegate;
import app.ui.BorderLookup;

/**
 * Paints through the painter registered under "Theme.painter" when it is a ComponentPainter, and
 * through the default painters otherwise.
 */
final class ThemePainter implements PaintDelegate {

    @Override
    public void paint(final JComponent component, final Graphics graphics,
            final Rectangle bounds, final int type, final int state) {
        final Object painter = BorderLookup.get("Theme.painter");

        if (painter instanceof ComponentPainter) {
            ((ComponentPainter) painter).paint(component, graphics, bounds, type,
                    state);
        } else {
            DefaultPainters.getInstance().paint(component, graphics,
                    bounds, type, state);
        }
    }
}
