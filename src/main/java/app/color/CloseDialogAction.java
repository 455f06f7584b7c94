/*
 * Swing action that hides the owning combo box's dialog when fired, and does nothing while that
 * dialog is null.
 */
package app.color;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class CloseDialogAction extends AbstractAction
{
    private static final long serialVersionUID = -5653555874369511434L;
    final ComboBoxBase owner;

    CloseDialogAction(ComboBoxBase owner)
    {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent evt)
    {
        if (owner.dialog != null)
            owner.dialog.setVisible(false);
    }
}
