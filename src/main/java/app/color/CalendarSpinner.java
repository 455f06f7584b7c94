/*
 * Spinner that takes its font from its parent container when it has one and falls back to its own
 * font when it has no parent.
 */
package app.color;

import java.awt.Container;
import java.awt.Font;

import javax.swing.JSpinner;
import javax.swing.SpinnerModel;

class CalendarSpinner extends JSpinner {
    CalendarSpinner(DateChooser chooser, SpinnerModel model) {
        super(model);
        this.calendar = chooser;
    }

    /**
     * While detached, getParent is null and super.getFont supplies the font.
     */
    public Font getFont() {
        boolean skip = PopupComponent.ignoreEvents;
        Container parent = this.getParent();
        if (!skip) {
            if (parent == null) {
                return super.getFont();
            }

            parent = this.getParent();
        }

        return parent.getFont();
    }

    final DateChooser calendar;
}
