/*
 * Swing action that calls closePopup on the DateChooser passed to its constructor each time the
 * action fires.
 */
package app.color;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class CloseAction extends AbstractAction {
    CloseAction(DateChooser chooser) {
        this.calendar = chooser;
    }

    public void actionPerformed(ActionEvent event) {
        DateChooser chooser = this.calendar;

        chooser.closePopup();
    }

    private static final long serialVersion = 3237543159306272523L;
    final DateChooser calendar;
}
