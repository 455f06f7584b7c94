package layout.store;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.UIManager;

/**
 * A grip across the width of its container, of the given thickness, that a drag up or down
 * resizes by (the listeners do the resizing); it shows the vertical resize cursor and a row of
 * dots.
 */
public class DragHandle extends JComponent {

    private static final long serialVersionUID = 1L;

    private final int thickness;

    public DragHandle(int thickness) {
        this.thickness = thickness;
        setCursor(Cursor.getPredefinedCursor(Cursor.N_RESIZE_CURSOR));
    }

    @Override
    public Dimension getPreferredSize() {
        return new Dimension(0, thickness);
    }

    @Override
    protected void paintComponent(Graphics g) {
        Color dots = UIManager.getColor("controlShadow");
        g.setColor(dots != null ? dots : Color.GRAY);
        int y = getHeight() / 2;
        for (int x = getWidth() / 2 - 8; x <= getWidth() / 2 + 8; x += 4) {
            g.fillRect(x, y, 2, 2);
        }
    }
}
