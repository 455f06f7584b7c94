/*
 * After its delay, invites users for one observer inside a single persistence transaction. Each
 * key and value pair goes to UserManager.inviteUser, and one commit follows all of them.
 */
package app.teamwork;

import com.vp.vpserver.server.model.VPServerDesignPersistentManager;
import com.vp.vpserver.server.model.VPUser;

import org.orm.PersistentTransaction;

import app.checkin.UserManager;
import app.org.TimedTask;

class UserPairAssignTask extends TimedTask<VPUser> {

    final TeamworkServerImpl owner;
    final String[] keys;
    final String[] values;

    UserPairAssignTask(TeamworkServerImpl owner, long delayTime, VPUser observer, String[] keys, String[] values) {
        super(delayTime, observer);
        this.owner = owner;
        this.keys = keys;
        this.values = values;
    }

    @Override
    protected void run(VPUser observer) throws Throwable {
        runTransaction(observer);
    }

    protected void runTransaction(final VPUser observer) throws Throwable {
        PersistentTransaction t = null;
        try {
            t = VPServerDesignPersistentManager.instance().getSession().beginTransaction();
            // keys and values are parallel arrays, so values must be at least as long as keys.
            for (int i = 0; i < keys.length; i++) {
                UserManager.inviteUser(null, observer, keys[i], values[i], null);
            }
            // One commit after the loop means all the invitations are stored together or none are.
            t.commit();
        } catch (Throwable e) {
            // The transaction is rolled back only if it was started, and the original error is
            // then rethrown to the caller.
            if (t != null)
                t.rollback();
            throw e;
        }
    }

}
