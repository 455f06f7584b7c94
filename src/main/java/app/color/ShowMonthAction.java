/*
 * Swing action that calls showMonthView on the DateChooser passed to its constructor each time the
 * action fires.
 */
package app.color;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ShowMonthAction extends AbstractAction {
    ShowMonthAction(DateChooser chooser) {
        this.calendar = chooser;
    }

    public void actionPerformed(ActionEvent event) {
        this.calendar.showMonthView();
    }

    private static final long serialVersion = -7164895810743192124L;
    final DateChooser calendar;
}
