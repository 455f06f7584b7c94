package app.table;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Timer;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Commits the inline editor value of the view table to the panel, right away or after a delay.
 */
class EditCommitTimer implements ActionListener, DocumentListener {

    private Timer timer;
    final HeaderBoxTable panel;

    /**
     * Creates the timer that delays committing the inline editor value.
     * 
     * @param paramSinglePanel owning panel
     */
    EditCommitTimer(HeaderBoxTable paramSinglePanel) {
        this.panel = paramSinglePanel;
        // The panel's getMinimumWidth value is the delay in milliseconds; the timer fires
        // DelayedCommitListener.
        this.timer = new Timer(this.panel.getMinimumWidth(), new DelayedCommitListener(this));
    }

    /**
     * Commits the value currently contained in the inline editor. Does nothing if the view
     * table is not editing.
     */
    final void commitEditorValue() {
        final HeaderBoxTable local = this.panel;
        boolean bool = Settings.ON_CLASSIC_SEL == 0;

        if (bool) {

            // Without an active editor there is no value to read, so nothing is committed.
            if (!local.viewTable.isEditing())
                return;
        }
        local.storeCell(local.viewTable.getCellEditor().getCellEditorValue(), local.viewTable.getEditingColumn());
    }

    @Override
    public void actionPerformed(ActionEvent paramActionEvent) {

        final EditCommitTimer local = this;
        boolean bool = Settings.ON_CLASSIC_SEL == 0;
        // Enter commits at once, so a pending delayed commit is cancelled first and the value is
        // not committed twice.
        if (bool)
            if (local.timer != null)
                this.timer.stop();

        local.commitEditorValue();
    }

    @Override
    public void insertUpdate(DocumentEvent paramDocumentEvent) {
        scheduleCommit();
    }

    @Override
    public void removeUpdate(DocumentEvent paramDocumentEvent) {
        scheduleCommit();
    }

    @Override
    public void changedUpdate(DocumentEvent paramDocumentEvent) {
        scheduleCommit();
    }

    void scheduleCommit() {
        boolean bool = Settings.ON_CLASSIC_SEL == 0;
        int j = this.panel.getMinimumWidth();
        if (bool) {
            // Each change restarts the delay, so committing waits for a pause: at 300 ms, keys 100
            // ms apart commit once, 300 ms after the last. A delay of 0 commits at once; a
            // negative one commits nothing.
            if (j > 0) {
                this.timer.setInitialDelay(this.panel.getMinimumWidth());
                if (this.timer.isRunning()) {
                    this.timer.restart();
                    return;
                }
                // Without repeats each start fires exactly one commit.
                this.timer.setRepeats(false);
                this.timer.start();
                return;
            }
            j = this.panel.getMinimumWidth();
        }
        if (j == 0)
            commitEditorValue();
    }

}
