/*
 * List UI that returns -1 instead of the last index when the point lies below the last cell.
 */
package app.menubar;

import java.awt.Insets;
import java.awt.Point;

import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicListUI;

public class ListIndexFixUI extends BasicListUI {
    public static ComponentUI createUI(JComponent jcomponent) {
        return new ListIndexFixUI();
    }

    public int locationToIndex(JList jlist, Point point) {
        int index = super.locationToIndex(jlist, point);
        int j = list.getModel().getSize();
        // Indexes before the last one pass through; only a hit on the last item is rechecked
        // against the point's row.
        if (index < j - 1) {
            return index;
        }
        int point_y = point.y;
        Insets insets = list.getInsets();
        int lastIndex = j - 1;
        int k;
        if (cellHeights == null) {
            // Fixed height: e.g. cellHeight 20, top inset 0, three items and y 75 give row 3, past
            // last index 2, so the result is -1.
            k = cellHeight == 0 ? 0 : (point_y - insets.top) / cellHeight;
        } else if (j <= cellHeights.length) {
            k = 0;
            int l = insets.top;
            do {
                if (k >= j) {
                    break;
                }
                if (point_y >= l && point_y < l + cellHeights[k]) {
                    break;
                }
                l += cellHeights[k];
                k++;
            } while (true);
        } else {
            return index;
        }
        // a point below the last cell hits no item
        if (k > lastIndex) {
            return -1;
        } else {
            return index;
        }
    }
}
