/*
 * After its delay, hands the first two users in its array to UserManager.sendInvitationEmail,
 * passing null for the other two arguments.
 */
package app.teamwork;

import com.vp.vpserver.server.model.VPUser;

import app.checkin.UserManager;
import app.org.TimedTask;

class UserArrayAssignTask extends TimedTask<VPUser[]> {

    final TeamworkServerImpl owner;

    UserArrayAssignTask(TeamworkServerImpl owner, long delayTime, VPUser[] users) {
        super(delayTime, users);
        this.owner = owner;
    }

    @Override
    protected void run(VPUser[] users) throws Throwable {
        assignUsers(users);
    }

    protected void assignUsers(final VPUser[] users) throws Throwable {
        // The array needs at least two elements; a shorter one throws
        // ArrayIndexOutOfBoundsException.
        UserManager.sendInvitationEmail(null, users[0], users[1], null);
    }

}
