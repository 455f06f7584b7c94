/*
 * Makes PmMapId nullable in PmRow, PmColumn and PmCell. The MySQL, MSSQL and PostgreSQL cases
 * relax the column in place. The Oracle-syntax case 1 and the Derby case 5 rebuild it instead:
 * they add a nullable temporary column, copy the values, drop the original and rename the copy
 * back.
 */
package app.db.migration;

import org.orm.PersistentException;
import org.orm.PersistentSession;

import app.upgrade.DbPatch;
import app.upgrade.PatchStatement;

public class PmMapIdUpgrade extends DbPatch {

	@Override
	public String getVersion() {
		// The trailing letter keeps this identifier apart from the one in TmTaskRoleIdUpgrade,
		// which has the same digits without it.
		return "20170418a";
	}

	@Override
	protected PatchStatement[] getScripts() {
        switch (getStep()) {
		case 1:
			// Each table's four statements must run in this order. Copying before the drop keeps
			// the values, and the drop must come before the rename because the old name is taken
			// until then. These rebuild batches, unlike the in-place ones, pass false to
			// createStatements.
			return PatchStatement.createStatements(new String[] {
					"alter table PmRow add (PmMapIdTmp number(10))",
					"update PmRow set PmMapIdTmp = PmMapId",
					"alter table PmRow drop column PmMapId",
					"alter table PmRow rename column PmMapIdTmp to PmMapId",
					"alter table PmColumn add (PmMapIdTmp number(10))",
					"update PmColumn set PmMapIdTmp = PmMapId",
					"alter table PmColumn drop column PmMapId",
					"alter table PmColumn rename column PmMapIdTmp to PmMapId",
					"alter table PmCell add (PmMapIdTmp number(10))",
					"update PmCell set PmMapIdTmp = PmMapId",
					"alter table PmCell drop column PmMapId",
					"alter table PmCell rename column PmMapIdTmp to PmMapId"}, false);

		// MODIFY COLUMN restates the type without NOT NULL, which leaves the column nullable in
		// MySQL.
		case 2:
			// MySQL
			return PatchStatement.createStatements(new String[] { 
					"ALTER TABLE PmRow MODIFY COLUMN PmMapId int(10)",
					"ALTER TABLE PmColumn MODIFY COLUMN PmMapId int(10)",
					"ALTER TABLE PmCell MODIFY COLUMN PmMapId int(10)"
					});

		case 3:
			// MSSQL
			return PatchStatement.createStatements(new String[] { 
					"ALTER TABLE PmRow ALTER COLUMN PmMapId int NULL",
					"ALTER TABLE PmColumn ALTER COLUMN PmMapId int NULL",
					"ALTER TABLE PmCell ALTER COLUMN PmMapId int NULL"
					});
			
		case 4:
			// PostgreSQL
			return PatchStatement.createStatements(new String[] { 
					"ALTER TABLE PmRow ALTER COLUMN PmMapId DROP NOT NULL",
					"ALTER TABLE PmColumn ALTER COLUMN PmMapId DROP NOT NULL",
					"ALTER TABLE PmCell ALTER COLUMN PmMapId DROP NOT NULL"
					});
		
		case 5:
			// Derby
			return PatchStatement.createStatements(new String[] {
					"ALTER TABLE PmRow ADD COLUMN PmMapIdTmp integer",
					"UPDATE PmRow SET PmMapIdTmp=PmMapId",
					"ALTER TABLE PmRow DROP COLUMN PmMapId",
					"RENAME COLUMN PmRow.PmMapIdTmp TO PmMapId",
					"ALTER TABLE PmColumn ADD COLUMN PmMapIdTmp integer",
					"UPDATE PmColumn SET PmMapIdTmp=PmMapId",
					"ALTER TABLE PmColumn DROP COLUMN PmMapId",
					"RENAME COLUMN PmColumn.PmMapIdTmp TO PmMapId",
					"ALTER TABLE PmCell ADD COLUMN PmMapIdTmp integer",
					"UPDATE PmCell SET PmMapIdTmp=PmMapId",
					"ALTER TABLE PmCell DROP COLUMN PmMapId",
					"RENAME COLUMN PmCell.PmMapIdTmp TO PmMapId"
					}, false);
		}
		// Steps outside 1 to 5 return null.
		return null;
	}

	@Override
	protected String[] getDataScripts() {
		return null;
	}
	
	@Override
	protected boolean apply(PersistentSession session) throws PersistentException {
		return true;
	}
}
