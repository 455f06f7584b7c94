/*
 * A schema-only patch that replaces the TmMilestoneStatus_OrgId_StatusId index with a unique index
 * on TmMilestoneStatus (OrgId, StatusId) named TmMileStatus_OrgId_StatusId. Each dialect drops the
 * old index first and then creates the new one, and apply does no data work.
 */
package app.db.migration2;

import org.orm.PersistentException;
import org.orm.PersistentSession;

import app.upgrade.DbPatch;
import app.upgrade.PatchStatement;

/** Recreates the unique TmMilestoneStatus (OrgId, StatusId) index under a new name. */
public class RecreateMilestoneStatusIndex extends DbPatch {

	@Override
	public String getVersion() {
		return "20180327";
	}

	@Override
	protected PatchStatement[] getScripts() {
		// Drop syntax differs by dialect: MySQL drops through ALTER TABLE, SQL Server names the
		// table, and only PostgreSQL uses if exists, so elsewhere the drop fails when the old
		// index is absent. Every create fails if two rows already share the same OrgId and
		// StatusId, because the index is unique.
		switch (getStep()) {
		case 1: // Oracle
			// Unlike the other branches, this call passes an extra false argument to
			// createStatements.
			return PatchStatement.createStatements(new String[] { 
					// Recreate index
					"DROP INDEX TmMilestoneStatus_OrgId_StatusId",
					"CREATE UNIQUE INDEX TmMileStatus_OrgId_StatusId ON TmMilestoneStatus (OrgId, StatusId)",
			}, false);
		case 2: // MySql
			return PatchStatement.createStatements(new String[] { 
					// Recreate index
					"ALTER TABLE TmMilestoneStatus DROP INDEX TmMilestoneStatus_OrgId_StatusId",
					"CREATE UNIQUE INDEX TmMileStatus_OrgId_StatusId ON TmMilestoneStatus (OrgId, StatusId)",
			});
		case 3: // SQL Server
			return PatchStatement.createStatements(new String[] { 
					// Recreate index
					"DROP INDEX TmMilestoneStatus_OrgId_StatusId ON TmMilestoneStatus",
					"CREATE UNIQUE INDEX TmMileStatus_OrgId_StatusId ON TmMilestoneStatus (OrgId, StatusId)",
			});
		case 4: // Postgre
			return PatchStatement.createStatements(new String[] { 
					// Recreate index
					"DROP INDEX if exists TmMilestoneStatus_OrgId_StatusId",
					"CREATE UNIQUE INDEX TmMileStatus_OrgId_StatusId ON TmMilestoneStatus (OrgId, StatusId)",
			});
		case 5: // SQLite
			return PatchStatement.createStatements(new String[] { 
					// Recreate index
					"DROP INDEX TmMilestoneStatus_OrgId_StatusId",
					"CREATE UNIQUE INDEX TmMileStatus_OrgId_StatusId ON TmMilestoneStatus (OrgId, StatusId)",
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
	protected boolean apply(PersistentSession oldSession) throws PersistentException {
	    // The index change needs no data work, so apply reports success at once.
	    return true;
	}

}
