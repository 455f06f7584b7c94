/*
 * Replaces the unique index PmActivityId_OrgId_VpVersion on PmActivity with one over ActivityId,
 * ActivityType, VpVersion, OrgId and AvailableType. For the dialect chosen by getStep(),
 * getScripts returns a drop followed by a create under the same name.
 */
package app.db.migration2;

import org.orm.PersistentException;
import org.orm.PersistentSession;

import app.upgrade.DbPatch;
import app.upgrade.PatchStatement;

public class PmActivityIndexMigration extends DbPatch {

	@Override
	public String getVersion() {
		return "20180530c";
	}

	@Override
	protected PatchStatement[] getScripts() {
		switch (getStep()) {
		case 1:
			// The drop must run first because the new index reuses the old name, and the create
			// would fail while the old index exists.
			return PatchStatement.createStatements(new String[] {
					"DROP INDEX PmActivityId_OrgId_VpVersion",
					"CREATE UNIQUE INDEX PmActivityId_OrgId_VpVersion ON PmActivity (ActivityId, ActivityType, VpVersion, OrgId, AvailableType)"
				});
		case 2:
			// In this dialect an index is dropped through ALTER TABLE on its table.
			return PatchStatement.createStatements(new String[] {
					"ALTER TABLE PmActivity DROP INDEX PmActivityId_OrgId_VpVersion",
					"CREATE UNIQUE INDEX PmActivityId_OrgId_VpVersion ON PmActivity (ActivityId, ActivityType, VpVersion, OrgId, AvailableType)"
				});
		case 3:
			return PatchStatement.createStatements(new String[] {
					"DROP INDEX PmActivityId_OrgId_VpVersion ON PmActivity",
					"CREATE UNIQUE INDEX PmActivityId_OrgId_VpVersion ON PmActivity (ActivityId, ActivityType, VpVersion, OrgId, AvailableType)"
				});
		case 4:
			return PatchStatement.createStatements(new String[] {
					"DROP INDEX if exists PmActivityId_OrgId_VpVersion",
					"CREATE UNIQUE INDEX PmActivityId_OrgId_VpVersion ON PmActivity (ActivityId, ActivityType, VpVersion, OrgId, AvailableType)"
				});
		case 5:
			return PatchStatement.createStatements(new String[] {
					"DROP INDEX PmActivityId_OrgId_VpVersion",
					"CREATE UNIQUE INDEX PmActivityId_OrgId_VpVersion ON PmActivity (ActivityId, ActivityType, VpVersion, OrgId, AvailableType)"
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
		return true;
	}

}
