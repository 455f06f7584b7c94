package app.menubar;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

/**
 * The glyph of a title-bar button of a command bar: kind 0 is the close cross. The state is the
 * painter's (0 normal, 2 rollover): under the pointer the cross is drawn a pixel bolder.
 */
class TitleBarIcon implements Icon {

    private static final int SIZE = 8;

    private final int kind;
    private final int state;

    TitleBarIcon(int kind, int state) {
        this.kind = kind;
        this.state = state;
    }

    @Override
    public void paintIcon(Component c, Graphics g, int x, int y) {
        Color fg = c.getForeground();
        g.setColor(fg != null ? fg : Color.black);
        if (kind == 0) {
            int last = SIZE - 1;
            g.drawLine(x, y, x + last, y + last);
            g.drawLine(x, y + last, x + last, y);
            if (state == 2) {
                g.drawLine(x + 1, y, x + last, y + last - 1);
                g.drawLine(x + 1, y + last, x + last, y + 1);
            }
        }
    }

    @Override
    public int getIconWidth() {
        return SIZE;
    }

    @Override
    public int getIconHeight() {
        return SIZE;
    }
}
