/*
 * Closes a ComponentSource dialog when its owner allows it, recording JOptionPane.CLOSED_OPTION as
 * the result before hiding and disposing the window.
 */
package app.swing;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

class DialogCloseAction extends AbstractAction {

    private static final long serialVersionUID = -7527925241591000837L;
    final ComponentSource owner;

    DialogCloseAction(ComponentSource owner, String title) {
        super(title);
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // canClose gets null as its first argument and the component that fired the event as its
        // second.
        if (owner.canClose(null, e.getSource())) {
            owner.setResult(JOptionPane.CLOSED_OPTION);
            owner.setVisible(false);
            owner.dispose();
        }
    }

}
