/*
 * Selects the date held by the chooser's currentCalendar, forwarding whether the shortcut key and
 * Shift were held; it does nothing when that calendar is null.
 */
package app.color;

import java.awt.event.ActionEvent;
import java.util.Calendar;
import java.util.Date;

import javax.swing.AbstractAction;

import layout.store.ComponentUtils;

class SelectDateAction extends AbstractAction {
    SelectDateAction(DateChooser chooser) {
        this.calendar = chooser;
    }

    public void actionPerformed(ActionEvent event) {
        boolean skip = PopupComponent.ignoreEvents;
        Calendar current = this.calendar.currentCalendar;
        if (!skip) {
            if (current == null) {
                return;
            }

            current = this.calendar.currentCalendar;
        }

        if (current == null) {
            return;
        }

        Date time = current.getTime();
        DateChooser chooser = this.calendar;
        boolean shortcut = ComponentUtils.isShortcutDown(event);
        // Modifier mask 1 is ActionEvent's Shift bit.
        boolean shift = (event.getModifiers() & 1) != 0;
        if (!skip) {
            shift = shift ? true : false;
        }

        // The date comes from getTime when the action fires, so it is whatever day currentCalendar
        // holds at that moment.
        chooser.selectDate(time, shortcut, shift);
    }

    private static final long serialVersion = 79628587978713129L;
    final DateChooser calendar;
}
