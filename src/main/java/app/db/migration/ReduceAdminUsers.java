/*
 * Demotes surplus system admins in each organization when not in cloud mode, so that, where a role
 * named User exists, at most one non-system user keeps system admin rights. For each organization
 * it sets the default organization and counts the admins. If there are more than one, it moves the
 * extras to the User role, then clears the default in a finally block.
 */
package app.db.migration;

import com.vp.vpserver.server.jsp.VPServerJSP;
import com.vp.vpserver.server.model.VPOrganization;
import com.vp.vpserver.server.model.VPOrganizationDAO;
import com.vp.vpserver.server.model.VPRole;
import com.vp.vpserver.server.model.VPRoleCriteria;
import com.vp.vpserver.server.model.VPUser;
import com.vp.vpserver.server.model.VPUserCriteria;
import com.vp.vpserver.server.model.VPUserDAO;

import org.hibernate.criterion.Projections;
import org.orm.PersistentException;
import org.orm.PersistentSession;

import app.org.InstanceConfig;
import app.upgrade.DbPatch;
import app.upgrade.PatchStatement;
import v.AppLog.ErrorLogger;

public class ReduceAdminUsers extends DbPatch {

	@Override
	public String getVersion() {
		return "20161216";
	}

	@Override
	protected PatchStatement[] getScripts() {
		return null;
	}

	@Override
	protected String[] getDataScripts() {
		return null;
	}

	@Override
	protected boolean apply(PersistentSession session) throws PersistentException {
		if (!VPServerJSP.isCloud()) {
			for (VPOrganization organization : VPOrganizationDAO.listVPOrganizationByQuery(null, null)) {
				try {
					ErrorLogger.log("Patch for organization: "+organization.getId()+" ("+organization.getDomain()+")...");
					InstanceConfig.setDefaultOrganizationId(Integer.valueOf(organization.getId()));

					VPUserCriteria criteria = new VPUserCriteria();
					criteria.AdminSystem.eq(true);
					criteria.setProjection(Projections.rowCount());
					// Counting first skips the listing and the role lookup when there are zero or
					// one admins.
					if (((Number) criteria.uniqueResult()).intValue() > 1) {
						VPRoleCriteria roleCriteria = new VPRoleCriteria();
						roleCriteria.Name.eq("User");
						VPRole role = roleCriteria.uniqueVPRole();
						// If no role is named User, nothing is demoted for this organization.
						if (role != null) {
							VPUserCriteria userCriteria = new VPUserCriteria();
							userCriteria.AdminSystem.eq(true);
							userCriteria.Id.order(true);

							// keep the first admin by id, demote the other non-system admins
							VPUser[] users = userCriteria.listVPUser();
							// Index 0 is always kept, even if it is a system user, and system
							// users further along also keep their rights. For example, with admins
							// of ids 4, 7 and 9 where 9 is a system user, 4 is kept, 7 is demoted
							// and 9 is kept.
							for (int i = 1; i < users.length; i++) {
								if (!users[i].getSystemUser()) {
									users[i].setvPRole(role);
									users[i].setAdminSystem(false);
									users[i].setAdminRole(false);
									VPUserDAO.save(users[i]);
								}
							}
						}
					}
				} finally {
					InstanceConfig.setDefaultOrganizationId((Integer) null);
				}
			}
		}
		return true;
	}

}
