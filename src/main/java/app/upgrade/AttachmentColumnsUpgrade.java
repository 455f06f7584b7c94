/*
 * Adds seven columns to TmAttachment (two varchar ids, four integer bound fields and a state id)
 * by returning a list of ALTER TABLE statements chosen by getStep(). The case comments tie steps 1
 * to 5 to Oracle, MySQL, SQL Server, PostgreSQL and Derby. Each list adds the same columns in the
 * same order and differs only in its ADD syntax and integer type. apply only returns true and
 * getDataScripts gives no data scripts, so the schema change lives entirely in getScripts.
 */
package app.upgrade;

import org.orm.PersistentException;
import org.orm.PersistentSession;

public class AttachmentColumnsUpgrade extends DbPatch {

	@Override
	public String getVersion() {
		// Fixed version string for this patch; each upgrade class here returns its own distinct
		// value.
		return "20140220";
	}

	@Override
	protected PatchStatement[] getScripts() {
		PatchStatement[] arrScripts =  null;
		// A step outside 1 to 5 matches no case, so arrScripts stays null and null is returned.
		switch (getStep()){
		case 1: // oracle
			// Oracle takes ADD without COLUMN and uses number(11) for the integer bound columns.
			arrScripts = PatchStatement.createStatements(new String[] {
					"ALTER TABLE TmAttachment ADD DiagramId varchar2(255)",
					"ALTER TABLE TmAttachment ADD ProjectId varchar2(255)",
					"ALTER TABLE TmAttachment ADD BoundX number(11)",
					"ALTER TABLE TmAttachment ADD BoundY number(11)",
					"ALTER TABLE TmAttachment ADD BoundWidth number(11)",
					"ALTER TABLE TmAttachment ADD BoundHeight number(11)",
					"ALTER TABLE TmAttachment ADD StateId varchar2(255)"
					});
			break;
		case 2: // mysql
			// MySQL spells out ADD COLUMN and uses int(11) for the bounds.
			arrScripts = PatchStatement.createStatements(new String[] {
					"ALTER TABLE TmAttachment ADD COLUMN DiagramId varchar(255)",
					"ALTER TABLE TmAttachment ADD COLUMN ProjectId varchar(255)",
					"ALTER TABLE TmAttachment ADD COLUMN BoundX int(11)",
					"ALTER TABLE TmAttachment ADD COLUMN BoundY int(11)",
					"ALTER TABLE TmAttachment ADD COLUMN BoundWidth int(11)",
					"ALTER TABLE TmAttachment ADD COLUMN BoundHeight int(11)",
					"ALTER TABLE TmAttachment ADD COLUMN StateId varchar(255)"
					});
			break;
		case 3: // sql server
			// SQL Server takes ADD without COLUMN and plain int with no display width.
			arrScripts = PatchStatement.createStatements(new String[] {
					"ALTER TABLE TmAttachment ADD DiagramId varchar(255)",
					"ALTER TABLE TmAttachment ADD ProjectId varchar(255)",
					"ALTER TABLE TmAttachment ADD BoundX int",
					"ALTER TABLE TmAttachment ADD BoundY int",
					"ALTER TABLE TmAttachment ADD BoundWidth int",
					"ALTER TABLE TmAttachment ADD BoundHeight int",
					"ALTER TABLE TmAttachment ADD StateId varchar(255)"
					});
			break;
		case 4: // pgsql
			// PostgreSQL uses int4, its four-byte integer type.
			arrScripts = PatchStatement.createStatements(new String[] {
					"ALTER TABLE TmAttachment ADD COLUMN DiagramId varchar(255)",
					"ALTER TABLE TmAttachment ADD COLUMN ProjectId varchar(255)",
					"ALTER TABLE TmAttachment ADD COLUMN BoundX int4",
					"ALTER TABLE TmAttachment ADD COLUMN BoundY int4",
					"ALTER TABLE TmAttachment ADD COLUMN BoundWidth int4",
					"ALTER TABLE TmAttachment ADD COLUMN BoundHeight int4",
					"ALTER TABLE TmAttachment ADD COLUMN StateId varchar(255)"
					});
			break;
			case 5: // derby
				// Derby uses integer. Despite the deeper indentation, this is still a case of the
				// same switch.
				arrScripts = PatchStatement.createStatements(new String[] {
						"ALTER TABLE TmAttachment ADD COLUMN DiagramId varchar(255)",
						"ALTER TABLE TmAttachment ADD COLUMN ProjectId varchar(255)",
						"ALTER TABLE TmAttachment ADD COLUMN BoundX integer",
						"ALTER TABLE TmAttachment ADD COLUMN BoundY integer",
						"ALTER TABLE TmAttachment ADD COLUMN BoundWidth integer",
						"ALTER TABLE TmAttachment ADD COLUMN BoundHeight integer",
						"ALTER TABLE TmAttachment ADD COLUMN StateId varchar(255)"
						});
				break;
		}
		
		return arrScripts;
	}

	@Override
	protected boolean apply(PersistentSession sess) throws PersistentException {
	
		// No work is done in code; true is returned whatever the session holds.
		return true;
	}

	@Override
	protected String[] getDataScripts() {
		// null, because this patch carries no data scripts.
		return null;
	}
	
}
