/*
 * Swing action that calls showHelp on the DateChooser passed to its constructor each time it
 * fires.
 */
package app.color;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class HelpAction extends AbstractAction {
    HelpAction(DateChooser chooser) {
        this.calendar = chooser;
    }

    public void actionPerformed(ActionEvent event) {
        this.calendar.showHelp();
    }

    private static final long serialVersion = -1709929784772129352L;
    final DateChooser calendar;
}
