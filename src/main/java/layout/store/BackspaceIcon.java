/*
 * Paints the backspace arrow in the button's foreground color, then restores the Graphics color
 * and rendering hints so the caller's drawing state is unchanged.
 */
package layout.store;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

/** Icon for the backspace key. */
class BackspaceIcon implements Icon {
  final Calculator calculator;

  public BackspaceIcon(Calculator calculator) {
    this.calculator = calculator;
  }

  public void paintIcon(Component c, Graphics g, int x, int y) {
    Object hints = ComponentUtils.saveHints(g);
    Color prevColor = g.getColor();
    g.setColor(c.getForeground());
    // Two strokes meet at (x, y+3) to form the arrow tip, and the third is the shaft out to x+7.
    g.drawLine(x, y + 3, x + 3, y);
    g.drawLine(x, y + 3, x + 3, y + 6);
    g.drawLine(x + 3, y + 3, x + 7, y + 3);
    g.setColor(prevColor);
    ComponentUtils.restoreHints(g, hints);
  }

  /**
   * Width 8 and height 7 match the drawn span, x to x+7 and y to y+6.
   */
  public int getIconWidth() { return 8; }

  public int getIconHeight() { return 7; }
}
