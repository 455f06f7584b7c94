/*
 * Adds a Status column to table TWProject, declared NOT NULL with default 0 so that rows already
 * present receive 0 rather than violating the constraint. getScripts selects one ALTER TABLE
 * statement by getStep(), and each case spells the small-integer type differently. No data scripts
 * or session work follow.
 */
package app.db.migration;

import org.orm.PersistentException;
import org.orm.PersistentSession;

import app.upgrade.DbPatch;
import app.upgrade.PatchStatement;

public class AddTWProjectStatus extends DbPatch {

	@Override
	public String getVersion() {
		return "20170701";
	}

	@Override
	protected PatchStatement[] getScripts() {
		// Unlike the nullable columns added by the other patches, every case keeps DEFAULT 0 NOT
		// NULL; a step outside 1 to 5 returns null.
		switch ( getStep() ) {
		case 1:
			return PatchStatement.createStatements(new String[] {
					"ALTER TABLE TWProject ADD Status number(6) DEFAULT 0 NOT NULL" 
			 });
		case 2:
			return PatchStatement.createStatements(new String[] {
					"ALTER TABLE TWProject ADD COLUMN Status smallint(6) DEFAULT 0 NOT NULL" 
			 });
		case 3:
			return PatchStatement.createStatements(new String[] {
					"ALTER TABLE TWProject ADD Status smallint DEFAULT 0 NOT NULL" 
			 });
		case 4:
			return PatchStatement.createStatements(new String[] {
					"ALTER TABLE TWProject ADD Status int2 DEFAULT 0 NOT NULL" 
			 });
		case 5:
			return PatchStatement.createStatements(new String[] {
					"ALTER TABLE TWProject ADD COLUMN Status smallint DEFAULT 0 NOT NULL" 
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
