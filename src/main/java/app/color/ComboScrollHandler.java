package app.color;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

import app.layout.PopupScroller;

/**
 * Maps popup scroll gestures to list selection: edge rows, the adjacent row, or the row under the
 * mouse.
 */
class ComboScrollHandler extends PopupScroller
{
    final ObjectComboBox combo;

    ComboScrollHandler(
        ObjectComboBox combo,
        Component component
        )
    {
        super(component);
        this.combo = combo;
    }

    /**
     * Selects the first or last visible item, depending on scroll type.
     *
     * @param scrollType 0 or 2 selects the first visible item, any other
     *                   value the last visible item
     */
    @Override
    public void selectEdge(
        int scrollType)
    {
        if((scrollType == 0) ||
                (scrollType == 2)) {
            // The point (1,1) inside the scroll pane, converted to list coordinates, lies in the
            // first visible row.
            Point point =
                SwingUtilities.convertPoint(combo.
                    scrollPane, new Point(1, 1), combo.list);

            int index = combo.list.locationToIndex(point);

            combo.list.setSelectedIndex(index);
        } else {
            Dimension size =
                combo.scrollPane.getSize();

            // The point sits 3 pixels above the bottom of the scroll pane, which lies in the last
            // visible row. For a height of 100 the point is y=97.
            Point point =
                SwingUtilities.convertPoint(combo.
                    scrollPane, new Point(1, (size.height - 1) - 2),
                    combo.list);

            int index = combo.list.locationToIndex(point);

            combo.list.setSelectedIndex(index);
        }
    }

    /**
     * Moves the selection one row in the direction specified.
     *
     * @param direction 0 or 2 moves up, any other value moves down
     */
    @Override
    public void selectAdjacent(
        int direction)
    {
        if((direction == 0) ||
                (direction == 2)) {

            int index = combo.list.getSelectedIndex();

            // At the first row the selection stays put. With no selection the index is -1, so
            // moving up does nothing.
            if(index > 0) {
                combo.list.setSelectedIndex(index - 1);
                combo.list.ensureIndexIsVisible(index - 1);
            }
        } else {
            int index = combo.list.getSelectedIndex();
            int size = combo.list.getModel().getSize() - 1;

            // With no selection (-1), moving down selects row 0.
            if(index < size) {
                combo.list.setSelectedIndex(index + 1);
                combo.list.ensureIndexIsVisible(index + 1);
            }
        }
    }

    /**
     * Selects the item under the mouse event.
     *
     * @param e Mouse event to select the item for
     * @param ensureVisible whether to scroll the selected item into view
     */
    @Override
    public void selectAt(
        MouseEvent e,
        boolean ensureVisible
        )
    {
        Point point = e.getPoint();
        int index;

        if(combo.list == null)
            return;

        index = combo.list.locationToIndex(point);

        // A point outside the rows selects the first row when it is above the list, and the last
        // row otherwise.
        if(index == -1) {
            if(point.y < 0)
                index = 0;
            else
                index = combo.model.getSize() - 1;
        }

        int selectedIndex = combo.list.getSelectedIndex();

        // Selecting the same row again is skipped, so no selection event fires.
        if(selectedIndex == index)
            return;

        // The flag is set only while setSelectedIndex runs, so selection listeners can tell a
        // mouse rollover from other changes.
        combo.list.putClientProperty("PopupPanel.selectedByMouseRollover",
            Boolean.TRUE);

        combo.list.setSelectedIndex(index);

        combo.list.putClientProperty("PopupPanel.selectedByMouseRollover",
            null);

        if(!ensureVisible)
            return;

        combo.list.ensureIndexIsVisible(index);
    }
}
