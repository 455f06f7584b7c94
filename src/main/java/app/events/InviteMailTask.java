/*
 * Sends an invitation mail once its TimedTask delay has passed; the data array must hold the
 * inviter at index 0 and the invitee at index 1, as scheduleInviteNotify builds it.
 */
package app.events;

import com.vp.vpserver.server.model.VPUser;

import app.checkin.UserManager;
import app.org.TimedTask;

class InviteMailTask extends TimedTask<VPUser[]> {

    final UserInfoApi owner;

    InviteMailTask(UserInfoApi owner, long scheduledAfter, VPUser[] data) {
        super(scheduledAfter, data);
        this.owner = owner;
    }

    protected void sendInviteMail(VPUser[] users) throws Throwable {
        UserManager.sendInvitationEmail(null, users[0], users[1], null);
    }

    @Override
    protected void run(VPUser[] data) throws Throwable {
        sendInviteMail(data);
    }
}
