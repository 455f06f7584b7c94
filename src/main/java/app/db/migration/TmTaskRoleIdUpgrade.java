/*
 * Makes TmTaskId in TmTaskRole nullable. MySQL, MSSQL and PostgreSQL relax the column in place.
 * The Oracle-syntax case 1 and the Derby case 5 copy it through a temporary nullable column that
 * is then renamed back.
 */
package app.db.migration;

import org.orm.PersistentException;
import org.orm.PersistentSession;

import app.upgrade.DbPatch;
import app.upgrade.PatchStatement;

public class TmTaskRoleIdUpgrade extends DbPatch {

	@Override
	public String getVersion() {
		return "20170418";
	}

	@Override
	protected PatchStatement[] getScripts() {
        switch (getStep()) {
		case 1:
			// Copy before drop and drop before rename; any other order would either lose the
			// values or collide with the existing TmTaskId name. Like the other rebuild batch,
			// this one passes false to createStatements.
			return PatchStatement.createStatements(new String[] {
					"alter table TmTaskRole add (TmTaskIdTmp number(11))",
					"update TmTaskRole set TmTaskIdTmp = TmTaskId",
					"alter table TmTaskRole drop column TmTaskId",
					"alter table TmTaskRole rename column TmTaskIdTmp to TmTaskId" }, false);

		case 2:
			// MySQL
			return PatchStatement.createStatements(new String[] { 
					"ALTER TABLE TmTaskRole MODIFY COLUMN TmTaskId int(11)" });
			
		case 3:
			// MSSQL
			return PatchStatement.createStatements(new String[] { 
					"ALTER TABLE TmTaskRole ALTER COLUMN TmTaskId int NULL" });
			
		case 4:
			// PostgreSQL
			return PatchStatement.createStatements(new String[] { 
					"ALTER TABLE TmTaskRole ALTER COLUMN TmTaskId DROP NOT NULL" });
		
		case 5:
			// Derby
			return PatchStatement.createStatements(new String[] {
					"ALTER TABLE TmTaskRole ADD COLUMN TmTaskIdTmp integer",
					"UPDATE TmTaskRole SET TmTaskIdTmp=TmTaskId",
					"ALTER TABLE TmTaskRole DROP COLUMN TmTaskId",
					"RENAME COLUMN TmTaskRole.TmTaskIdTmp TO TmTaskId" }, false);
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
