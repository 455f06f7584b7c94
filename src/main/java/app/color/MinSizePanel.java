/*
 * Label-like component whose preferred size never falls below the DateChooser's minCellWidth and
 * minCellHeight.
 */
package app.color;

import java.awt.Dimension;

import layout.store.MinSizeComponent;

class MinSizePanel extends MinSizeComponent {
    MinSizePanel(DateChooser chooser, String text) {
        super(text);
        this.calendar = chooser;
    }

    /**
     * Each dimension is raised on its own. Example: with minimums 24 by 20, a natural size of 18
     * by 14 becomes 24 by 20, and 30 by 14 becomes 30 by 20.
     */
    public Dimension getPreferredSize() {
        boolean skip = PopupComponent.ignoreEvents;
        Dimension size = super.getPreferredSize();
        int actual = size.width;
        int minimum = this.calendar.minCellWidth;
        Dimension result;
        if (!skip) {
            if (actual < minimum) {
                size.width = this.calendar.minCellWidth;
            }

            result = size;
            if (skip) {
                return result;
            }

            actual = result.height;
            minimum = this.calendar.minCellHeight;
        }

        if (actual < minimum) {
            size.height = this.calendar.minCellHeight;
        }

        result = size;
        return result;
    }

    final DateChooser calendar;
}
