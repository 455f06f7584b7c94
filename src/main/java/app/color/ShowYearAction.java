/*
 * Swing action that calls showYearView on the DateChooser passed to its constructor each time the
 * action fires.
 */
package app.color;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ShowYearAction extends AbstractAction {
    ShowYearAction(DateChooser chooser) {
        this.calendar = chooser;
    }

    public void actionPerformed(ActionEvent event) {
        this.calendar.showYearView();
    }

    private static final long serialVersion = -7005194727235200183L;
    final DateChooser calendar;
}
