/*
 * Paints an area by handing it to whatever ComponentPainter is registered under "Theme.painter",
 * or else to the shared DefaultPainters instance.
 */
package ui.menu;

import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JComponent;

import app.menubar.ComponentPainter;
import app.menubar.DefaultPainters;
import app.menubar.PaintDelegate;

final class ThemeAreaPainter implements PaintDelegate {
	
    @Override
    public void paint(
    		JComponent c,
    		Graphics gx, 
    		Rectangle bounds,
    		int height,
    		int width
    		) {
        Object painter = app.ui.BorderLookup.get("Theme.painter");
        // Any other value, including null, selects the default painter.
        if (painter instanceof ComponentPainter) {
            ((ComponentPainter)painter).paintArea(c, gx, bounds, height, width);
        } else {
            // default painter
            DefaultPainters.getInstance().paintArea(c, gx, bounds, height, width);
        }
    }
}
