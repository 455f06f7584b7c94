/*
 * Paints a 7 by 8 pixel sort arrow in one fixed colour. In mode 0 the style picks an up arrow, a
 * down arrow or nothing; other modes draw single segments chosen by the style value.
 */
package app.table;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

public class SortArrowIcon implements Icon {

  private int arrowStyle;

  final ColumnAwareTable table;

  public SortArrowIcon(ColumnAwareTable table, int arrowStyle) {
    super();
    this.table = table;
    this.arrowStyle = arrowStyle;
  }

  @Override
  public int getIconWidth() {
    return 7;
  }

  @Override
  public int getIconHeight() {
    return 8;
  }

  @Override
  public synchronized void paintIcon(final Component c, final Graphics graphics, final int x, final int y) {

    // push "mode"
    final int myMode = Settings.mode;

    graphics.setColor(new Color(172, 168, 153));

    if (myMode == 0) {

      switch (arrowStyle) {

        case 1:
          // arrow pointing up
          for (int i = 0; i < 7; i++) {
            // Column i gets a two-pixel segment starting |3 - i| below the top, so column 3 is at
            // the top and columns 0 and 6 three pixels lower, forming the tip.
            graphics.drawLine(x + i, y + Math.abs(3 - i), x + i, y + Math.abs(3 - i) + 1);
          }
          // The shaft runs down the centre column over the full icon height.
          graphics.drawLine(x + 3, y, x + 3, y + getIconHeight());
          return;

        case 5:
          // arrow pointing down
          for (int i = 0; i < 7; i++) {
            // Mirror of the up arrow measured from y + 6, putting the tip at the bottom centre.
            graphics.drawLine(x + i, y + 6 - Math.abs(3 - i), x + i, y + 6 - Math.abs(3 - i) + 1);
          }
          graphics.drawLine(x + 3, y, x + 3, y + getIconHeight());
          return;

        default:
          // invisible
          return;
      }
    }

    int i = arrowStyle;

    // Outside mode 0 the style acts as a column: below 7 that column's segment is drawn, otherwise
    // the centre shaft.
    if (i < 7) {
      graphics.drawLine(x + i, y + Math.abs(3 - i), x + i, y + Math.abs(3 - i) + 1);
    }
    else {
      graphics.drawLine(x + 3, y, x + 3, y + getIconHeight());
    }

    i = 0;
    // This path always adds a segment at column 0, from y + 5 to y + 6.
    graphics.drawLine(x + i, y + 8 - Math.abs(3 - i), x + i, y + 8 - Math.abs(3 - i) + 1);
  }
}
