package app.organization;

import java.util.Map;

import org.orm.PersistentException;
import org.orm.PersistentTransaction;

import com.vp.vpserver.server.model.VPServerDesignPersistentManager;
import com.vp.vpserver.server.model.VPUser;
import com.vp.vpserver.server.model.VPUserCriteria;

import app.checkin.UserManager;
import app.org.InstanceConfig;
import v.AppLog.ErrorLogger;

/**
 * Invites, after a licence update is committed, the users its create actions named and found no
 * account for: each e-mail in its organization, invited by that organization's manager, each in a
 * transaction of its own. A failed invitation is logged and the next one goes on.
 */
class InviteUserThread extends Thread {
	final UpdateUserLicenseService owner;
	final Map<String, Integer> invites;

	InviteUserThread(UpdateUserLicenseService owner, String name, Map<String, Integer> invites) {
		super(name);
		this.owner = owner;
		this.invites = invites;
	}

	@Override
	public void run() {
		try {
			for (Map.Entry<String, Integer> invite : invites.entrySet()) {
				InstanceConfig.setDefaultOrganizationId(invite.getValue());
				PersistentTransaction t = null;
				try {
					t = VPServerDesignPersistentManager.instance().getSession().beginTransaction();
					VPUserCriteria criteria = new VPUserCriteria();
					criteria.managerRole.eq(true);
					criteria.setMaxResults(1);
					VPUser[] managers = criteria.listVPUser();
					if (managers.length == 0) {
						ErrorLogger.warn("No manager to invite " + invite.getKey() + " in organization " + invite.getValue());
						t.rollback();
						continue;
					}
					UserManager.inviteUser(null, managers[0], invite.getKey(), invite.getKey(), null);
					t.commit();
				} catch (Exception e) {
					ErrorLogger.logException(e);
					if (t != null) {
						try {
							t.rollback();
						} catch (PersistentException ex) {
							ErrorLogger.logException(ex);
						}
					}
				}
			}
		} finally {
			try {
				VPServerDesignPersistentManager.instance().getSession().close();
			} catch (PersistentException e) {
				ErrorLogger.logException(e);
			}
		}
	}
}
