/*
 * Adds a unique varchar(64) WorkspaceId column to VPOrganization. In apply it then sets the column
 * for each loaded organization from the first label of its domain. Organizations are changed and
 * saved in one pass, flushed once, and then evicted from the session.
 */
package app.db.migration2;

import com.vp.vpserver.server.model.VPOrganization;
import com.vp.vpserver.server.model.VPOrganizationDAO;

import org.orm.PersistentException;
import org.orm.PersistentSession;

import app.upgrade.DbPatch;
import app.upgrade.PatchStatement;

public class WorkspaceIdMigration extends DbPatch {

	@Override
	public String getVersion() {
		return "20180527";
	}

	@Override
	protected PatchStatement[] getScripts() {
		switch (getStep()) {
		case 1:
			return PatchStatement.createStatements(new String[] {
					"ALTER TABLE VPOrganization ADD WorkspaceId varchar2(64) UNIQUE"
				});
		case 2:
			return PatchStatement.createStatements(new String[] {
					"ALTER TABLE VPOrganization ADD COLUMN WorkspaceId varchar(64) UNIQUE"
				});
		case 3:
			return PatchStatement.createStatements(new String[] {
					"ALTER TABLE VPOrganization ADD WorkspaceId varchar(64) NULL UNIQUE"
				});
		case 4:
			return PatchStatement.createStatements(new String[] {
					"ALTER TABLE VPOrganization ADD WorkspaceId varchar(64) UNIQUE"
				});
		case 5:
			return PatchStatement.createStatements(new String[] {
					"ALTER TABLE VPOrganization ADD COLUMN WorkspaceId varchar(64) UNIQUE"
				});
		default:
			return null;
		}
	}

	@Override
	protected String[] getDataScripts() {
		return null;
	}

	@Override
	protected boolean apply(PersistentSession session)
			throws PersistentException {
		// Loads the organizations through the session given to apply.
		VPOrganization[] organizations = VPOrganizationDAO.listVPOrganizationByQuery(session, null, null);
		for (VPOrganization organization : organizations) {
			// the workspace id is the first label of the organization's domain
			String domain = organization.getDomain();
			int index = domain.indexOf('.');
			// Example: the domain "alpha.beta.gamma" has its first dot at index 5, giving the
			// WorkspaceId "alpha". A domain with no dot (index -1) or one starting with a dot
			// (index 0) is skipped and keeps a null WorkspaceId.
			if (index > 0) {
				// Because the column is UNIQUE, two organizations whose domains share a first
				// label cannot both be given that value.
				organization.setWorkspaceId(domain.substring(0, index));
				VPOrganizationDAO.save(organization);
			}
		}
		// The flush comes before eviction so the saved workspace ids are written before the
		// organizations are detached.
		session.flush();
		for (VPOrganization organization : organizations) {
			session.evict(organization);
		}
		return true;
	}


}
