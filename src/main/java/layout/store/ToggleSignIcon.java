/*
 * Paints a plus-over-minus sign in the button's foreground color, then restores the Graphics color
 * and rendering hints.
 */
package layout.store;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

/** Icon for the toggle-sign key. */
class ToggleSignIcon implements Icon {
  final Calculator calculator;

  public ToggleSignIcon(Calculator calculator) {
    this.calculator = calculator;
  }

  public void paintIcon(Component c, Graphics g, int x, int y) {
    Color prevColor = g.getColor();
    Object hints = ComponentUtils.saveHints(g);
    g.setColor(c.getForeground());
    // The line at y+2 and the vertical at x+3 form the plus, and the line at y+7 is the minus.
    g.drawLine(x, y + 2, x + 6, y + 2);
    g.drawLine(x, y + 7, x + 6, y + 7);
    g.drawLine(x + 3, y, x + 3, y + 5);
    g.setColor(prevColor);
    ComponentUtils.restoreHints(g, hints);
  }

  /**
   * Width 7 and height 8 cover the drawn span, x to x+6 and y to y+7.
   */
  public int getIconWidth() { return 7; }

  public int getIconHeight() { return 8; }
}
