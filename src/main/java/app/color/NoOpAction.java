/*
 * Performing this action has no effect; it only keeps a reference to the combo it was built for.
 */
package app.color;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class NoOpAction extends AbstractAction {

    private static final long serialVersionUID = -5653555874369511434L;
    final ComboHost combo;

    NoOpAction(ComboHost combo) {
        super();
        this.combo = combo;
    }

    @Override
    public void actionPerformed(ActionEvent e){
    }
}
