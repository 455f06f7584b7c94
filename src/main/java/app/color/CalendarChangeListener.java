/*
 * Change listener that forwards every state change event to handleChange on the DateChooser passed
 * to its constructor.
 */
package app.color;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class CalendarChangeListener implements ChangeListener {
    CalendarChangeListener(DateChooser chooser) {
        this.calendar = chooser;
    }

    public void stateChanged(ChangeEvent event) {
        DateChooser chooser = this.calendar;

        chooser.handleChange();
    }

    final DateChooser calendar;
}
