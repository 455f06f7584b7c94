/*
 * Swing action that calls showDayView on the DateChooser passed to its constructor each time the
 * action fires.
 */
package app.color;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ShowDaysAction extends AbstractAction {
    ShowDaysAction(DateChooser chooser) {
        this.calendar = chooser;
    }

    public void actionPerformed(ActionEvent event) {
        this.calendar.showDayView();
    }

    private static final long serialVersion = 697712394243355450L;
    final DateChooser calendar;
}
