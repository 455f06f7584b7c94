/*
 * Keeps a one-pixel separator line on the trailing edge of whichever component fires a property
 * change. On every event it builds a new matte border in the look-and-feel's TextField.foreground
 * color and installs it on the event source. The side follows the source's component orientation.
 */
package app.color;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.border.MatteBorder;

import app.ui.BorderLookup;

class CalendarBorderListener implements PropertyChangeListener {
    CalendarBorderListener(DateChooser chooser) {
        this.calendar = chooser;
    }

    public void propertyChange(PropertyChangeEvent event) {
        JComponent source = (JComponent) event.getSource();
        // 1 when the source lays out left to right and 0 otherwise; this value picks the side that
        // gets the line.
        int leftToRight = ((JComponent) event.getSource()).getComponentOrientation().isLeftToRight() ? 1 : 0;
        MatteBorder border;
        if (!PopupComponent.ignoreEvents) {
            if (leftToRight != 0) {
                // Matte insets run top, left, bottom, right, so (0, 0, 0, 1) puts the line on the
                // right edge.
                border = BorderFactory.createMatteBorder(0, 0, 0, 1, BorderLookup.getColor("TextField.foreground"));
            } else {
                leftToRight = 0;
                border = BorderFactory.createMatteBorder(leftToRight, 1, 0, 0, BorderLookup.getColor("TextField.foreground"));
            }
        } else {
            // Example: leftToRight 1 gives (0, 0, 0, 1), a right-edge line; 0 gives (0, 1, 0, 0),
            // a left-edge line.
            border = BorderFactory.createMatteBorder(0, 1 - leftToRight, 0, leftToRight, BorderLookup.getColor("TextField.foreground"));
        }

        source.setBorder(border);
    }

    final DateChooser calendar;
}
