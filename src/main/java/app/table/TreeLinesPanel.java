/*
 * Component panel that, after its normal painting, draws a tree connector in the color
 * BorderLookup returns for Tree.hash: a vertical line from the top down to y 16, then a horizontal
 * line at y 16.
 */
package app.table;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.border.Border;

import app.ui.BorderLookup;

public class TreeLinesPanel extends ComponentPanel {

    public TreeLinesPanel()
    {
        super();
    }

    public TreeLinesPanel(Component c)
    {
        super(c, null);
    }

    public TreeLinesPanel(Component c, Border m)
    {
        super(c, m);
    }

    @Override
    protected void paintComponent(Graphics g)
    {
        int mode = Settings.mode;
        super.paintComponent(g);
        g.setColor(BorderLookup.getColor("Tree.hash"));
        // Connector lines, mirrored for right-to-left orientation.
        if (getComponentOrientation().isLeftToRight())
        {
            if (mode == 0) g.drawLine(8, 0, 8, 16);
            g.drawLine(8, 16, 16, 16);
        }
        else
        {
            // Mirrored lines sit 10 pixels in from the right edge: with width 100 the vertical
            // line is at x 90 and the horizontal one runs from x 90 to x 84.
            if (mode == 0) g.drawLine(getWidth() - 8 - 2, 0, getWidth() - 8 - 2, 16);
            g.drawLine(getWidth() - 8 - 2, 16, getWidth() - 16, 16);
        }
    }
}
