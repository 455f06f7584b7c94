/*
 * Swing action that calls selectToday on the DateChooser passed to its constructor each time the
 * action is performed.
 */
package app.color;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class TodayAction extends AbstractAction {
    TodayAction(DateChooser chooser) {
        this.calendar = chooser;
    }

    public void actionPerformed(ActionEvent event) {
        DateChooser chooser = this.calendar;

        chooser.selectToday();
    }

    private static final long serialVersion = -4766806573040425384L;
    final DateChooser calendar;
}
