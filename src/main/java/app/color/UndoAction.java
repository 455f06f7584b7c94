/*
 * Swing action that calls undoSelection on the DateChooser passed to its constructor each time the
 * action fires.
 */
package app.color;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class UndoAction extends AbstractAction {
    UndoAction(DateChooser chooser) {
        this.calendar = chooser;
    }

    public void actionPerformed(ActionEvent event) {
        this.calendar.undoSelection();
    }

    private static final long serialVersion = 7077192901102522429L;
    final DateChooser calendar;
}
