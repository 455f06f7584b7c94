/*
 * Passes a timer's action event on to the owning PatternSync's onSyncTimeout, ignoring the event
 * itself.
 */
package app.checkin;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SyncTimeoutListener implements ActionListener {
    final PatternSync owner;

    SyncTimeoutListener(PatternSync owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        owner.onSyncTimeout();
    }
}
