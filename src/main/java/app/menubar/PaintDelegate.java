package app.menubar;

import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JComponent;

/**
 * Paints one part of a component (a gripper, a tab area) into the given bounds; the two ints are
 * the part's kind or orientation and its state, as the caller's painter reads them.
 */
public interface PaintDelegate {

    void paint(JComponent c, Graphics g, Rectangle bounds, int orientation, int state);
}
