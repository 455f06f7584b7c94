/*
 * Swing action that calls applySelection on the DateChooser passed to its constructor each time
 * the action fires.
 */
package app.color;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ApplyAction extends AbstractAction {
    ApplyAction(DateChooser chooser) {
        this.calendar = chooser;
    }

    public void actionPerformed(ActionEvent event) {
        this.calendar.applySelection();
    }

    private static final long serialVersion = 743998151657619246L;
    final DateChooser calendar;
}
