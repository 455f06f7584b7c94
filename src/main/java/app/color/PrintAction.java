/*
 * Swing action that calls printCalendar on the DateChooser passed to its constructor each time the
 * action fires.
 */
package app.color;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class PrintAction extends AbstractAction {
    PrintAction(DateChooser chooser) {
        this.calendar = chooser;
    }

    public void actionPerformed(ActionEvent event) {
        this.calendar.printCalendar();
    }

    private static final long serialVersion = -3158264898060349712L;
    final DateChooser calendar;
}
