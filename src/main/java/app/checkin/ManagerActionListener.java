package app.checkin;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The checkin session timer's listener: a firing means the session timed out.
 */
class ManagerActionListener implements ActionListener {
    final CheckinSessionManager owner;

    ManagerActionListener(CheckinSessionManager owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        owner.onTimeout();
    }
}
