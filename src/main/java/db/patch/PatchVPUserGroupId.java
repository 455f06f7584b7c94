/*
 * Adds a UserGroupId column to VPUserGroup and numbers the existing groups for each organization.
 * Organizations are found from the distinct OrgId values already stored in VPUserGroup, and each
 * organization's groups are numbered from 1 in listing order. Once the base apply succeeds, a
 * unique index on (OrgId, UserGroupId) is created.
 */
package db.patch;

import com.vp.vpserver.server.model.VPUserGroup;
import com.vp.vpserver.server.model.VPUserGroupCriteria;
import com.vp.vpserver.server.model.VPUserGroupDAO;

import java.util.List;

import org.orm.PersistentException;
import org.orm.PersistentSession;

import app.upgrade.OrganizationPatch;
import app.upgrade.OrganizationStep;
import app.upgrade.PatchStatement;
import v.AppLog;

public class PatchVPUserGroupId extends OrganizationPatch implements OrganizationStep {

	@Override
	public String getVersion() {
		return "20200327";
	}

	@Override
	protected PatchStatement[] getScripts() {
		switch (getStep()) {
		case 1:
			// The column is added without NOT NULL, so existing rows can hold it empty until they
			// are numbered.
			return PatchStatement.createStatements(new String[] {
					"ALTER TABLE VPUserGroup ADD UserGroupId number(10)",
			});

		case 2:
			return PatchStatement.createStatements(new String[] {
					"ALTER TABLE VPUserGroup ADD COLUMN UserGroupId int(10)",
			});

		case 3:
			return PatchStatement.createStatements(new String[] {
					"ALTER TABLE VPUserGroup ADD UserGroupId int NULL",
			});

		case 4:
			return PatchStatement.createStatements(new String[] {
					"ALTER TABLE VPUserGroup ADD UserGroupId int4",
			});

		case 5:
			return PatchStatement.createStatements(new String[] {
					"ALTER TABLE VPUserGroup ADD COLUMN UserGroupId integer",
			});
		}
		return null;
	}

	@Override
	protected int[] listOrganizationIds(PersistentSession session) throws PersistentException {
		// Only organizations that already own at least one group are returned; an organization
		// with no groups gets no entry.
		List<?> l = session.createQuery("select distinct orgId from " + VPUserGroup.class.getName()).list();
		int[] result = new int[l.size()];
		int i = 0;
		for (Object o : l) {
			result[i++] = ((Number) o).intValue();
		}
		return result;
	}

	@Override
	public boolean applyToOrganization(int organizationId, PersistentSession session) throws PersistentException {
		AppLog.ErrorLogger.log("Patch VPUserGroup.UserGroupId for organization: " + organizationId + "...");
		VPUserGroupCriteria criteria = new VPUserGroupCriteria();
		// Numbering restarts at 1 on every call, so three listed groups get 1, 2 and 3, and the
		// same values appear again for the next organization.
		int groupId = 1;
		for (VPUserGroup group : criteria.listVPUserGroup()) {
			group.setUserGroupId(groupId++);
			VPUserGroupDAO.save(group);
		}
		return true;
	}

	@Override
	protected boolean apply(PersistentSession session) throws PersistentException {
		boolean result = super.apply(session);
		// The unique index is built only when super.apply returns true; otherwise it is skipped
		// and false is returned.
		if (result)
			result = runScripts(session, PatchStatement.createStatements(new String[] {
					"CREATE UNIQUE INDEX VPUserGroup_OrgId_UserGroupId ON VPUserGroup (OrgId, UserGroupId)",
			}));
		return result;
	}
}
