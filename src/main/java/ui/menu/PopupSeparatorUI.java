/*
 * Separator UI that paints a two-pixel-high pair of lines in colors looked up from BorderLookup.
 * Row 0 uses the background color and row 1 the foreground color, and each line is inset by one
 * pixel at both ends.
 */
package ui.menu;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicSeparatorUI;

import app.ui.BorderLookup;

public class PopupSeparatorUI extends BasicSeparatorUI {

    public static ComponentUI createSeparatorUI(JComponent c) {
        return new PopupSeparatorUI();
    }

    public void paint(Graphics g, JComponent c) {
        if (!(c.getParent() instanceof JPopupMenu)) {
            super.paint(g, c);
        }
        Dimension size = c.getSize();

        Color fore = BorderLookup.getColor("PopupMenuSeparator.foreground");
        g.setColor(BorderLookup.getColor("PopupMenuSeparator.background"));
        g.drawLine(1, 0, size.width - 2, 0);

        g.setColor(fore);
        g.drawLine(1, 1, size.width - 2, 1);
    }

    public Dimension getPreferredSize(JComponent c) {
        // Width 0 leaves the width to the layout; the height of 2 matches the two painted rows.
        return new Dimension(0, 2);
    }
}
