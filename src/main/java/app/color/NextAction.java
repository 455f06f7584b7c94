/*
 * Swing action that calls showNext on the DateChooser passed to its constructor each time it
 * fires.
 */
package app.color;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class NextAction extends AbstractAction {
    NextAction(DateChooser chooser) {
        this.calendar = chooser;
    }

    public void actionPerformed(ActionEvent event) {
        this.calendar.showNext();
    }

    private static final long serialVersion = 3786384379181045276L;
    final DateChooser calendar;
}
