/*
 * Swing action that calls resetSelection on the DateChooser passed to its constructor each time
 * the action is performed.
 */
package app.color;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ResetAction extends AbstractAction {
    ResetAction(DateChooser chooser) {
        this.calendar = chooser;
    }

    public void actionPerformed(ActionEvent event) {
        DateChooser chooser = this.calendar;

        chooser.resetSelection();
    }

    private static final long serialVersion = -4654646314492211759L;
    final DateChooser calendar;
}
