/*
 * Timer callback that commits the editor value once the delay set up by EditCommitTimer expires.
 */
package app.table;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Timer listener for the delayed commit.
 *
 */
class DelayedCommitListener implements ActionListener {

    final EditCommitTimer committer;

    DelayedCommitListener(EditCommitTimer paramEditCommitTimer) {
        this.committer = paramEditCommitTimer;
    }

    @Override
    public void actionPerformed(ActionEvent paramActionEvent) {
        // Passes control back to the owning timer object, whose commit does nothing when the view
        // table is not editing.
        this.committer.commitEditorValue();
    }

}
