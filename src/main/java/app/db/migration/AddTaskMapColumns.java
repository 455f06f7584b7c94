/*
 * Adds three nullable integer columns: MapId on TmTask, MilestoneId on PmMap and TaskId on PmCell.
 * getScripts chooses a set of statements by getStep(), and every step lists all three ALTER TABLE
 * statements in the same table order, spelling the integer type differently each time.
 * getDataScripts returns null and apply returns true without using the session, so the patch only
 * changes the schema.
 */
package app.db.migration;

import org.orm.PersistentException;
import org.orm.PersistentSession;

import app.upgrade.DbPatch;
import app.upgrade.PatchStatement;

public class AddTaskMapColumns extends DbPatch {

	@Override
	public String getVersion() {
		return "20170620a";
	}

	@Override
	protected PatchStatement[] getScripts() {
		switch ( getStep() ) {
		case 1:
			// Each case must list all three columns, or that step would leave one of the tables
			// without its new column.
			return PatchStatement.createStatements(new String[] {
					"ALTER TABLE TmTask ADD MapId number(10)", 
					"ALTER TABLE PmMap ADD MilestoneId number(10)", 
					"ALTER TABLE PmCell ADD TaskId number(10)" 
			 });
		case 2:
			return PatchStatement.createStatements(new String[] {
					"ALTER TABLE TmTask ADD COLUMN MapId int(10)", 
					"ALTER TABLE PmMap ADD COLUMN MilestoneId int(10)", 
					"ALTER TABLE PmCell ADD COLUMN TaskId int(10)" 
			 });
		case 3:
			return PatchStatement.createStatements(new String[] {
					"ALTER TABLE TmTask ADD MapId int NULL", 
					"ALTER TABLE PmMap ADD MilestoneId int NULL", 
					"ALTER TABLE PmCell ADD TaskId int NULL" 
			 });
		case 4:
			return PatchStatement.createStatements(new String[] {
					"ALTER TABLE TmTask ADD MapId int4", 
					"ALTER TABLE PmMap ADD MilestoneId int4", 
					"ALTER TABLE PmCell ADD TaskId int4" 
			 });
		case 5:
			return PatchStatement.createStatements(new String[] {
					"ALTER TABLE TmTask ADD COLUMN MapId integer", 
					"ALTER TABLE PmMap ADD COLUMN MilestoneId integer", 
					"ALTER TABLE PmCell ADD COLUMN TaskId integer" 
			 });

		// Steps outside 1 to 5 get null here rather than an empty array.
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
