/*
 * Focus listener that does nothing on focus gain and calls onFocusLost on its DateChooser whenever
 * focus is lost.
 */
package app.color;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

class CalendarFocusListener implements FocusListener {
    CalendarFocusListener(DateChooser chooser) {
        this.calendar = chooser;
    }

    public void focusGained(FocusEvent event) {
    }

    public void focusLost(FocusEvent event) {
        this.calendar.onFocusLost();
    }

    final DateChooser calendar;
}
