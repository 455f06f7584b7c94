/*
 * Adds a required true/false Template flag to WebDiagram, defaulting to false, with one
 * dialect-specific ALTER TABLE for each step.
 */
package db.patch;

import org.orm.PersistentException;
import org.orm.PersistentSession;

import app.upgrade.DbPatch;
import app.upgrade.PatchStatement;

public class WebDiagramTemplateUpgrade extends DbPatch {

	@Override
	public String getVersion() {
		return "20190904";
	}

	@Override
	protected PatchStatement[] getScripts() {
		// Each dialect stores the flag differently: number(1) with 0, tinyint(1) with false, bit
		// and bool with 'false', and smallint with 0 for step 5. The default gives existing rows a
		// value, which NOT NULL requires when the column is added.
		switch (getStep()) {
		case 1: // oracle
			return PatchStatement.createStatements(new String[] { "ALTER TABLE WebDiagram ADD Template number(1) DEFAULT 0 NOT NULL" });
		case 2: // mysql
			return PatchStatement.createStatements(new String[] {
					"ALTER TABLE WebDiagram ADD COLUMN Template tinyint(1) DEFAULT false NOT NULL" });
		case 3: // mssql
			return PatchStatement.createStatements(
					new String[] { "ALTER TABLE WebDiagram ADD Template bit DEFAULT 'false' NOT NULL" });
		case 4: // postgresql
			return PatchStatement.createStatements(
					new String[] { "ALTER TABLE WebDiagram ADD Template bool DEFAULT 'false' NOT NULL" });
		case 5:
			return PatchStatement.createStatements(
					new String[] { "ALTER TABLE WebDiagram ADD COLUMN Template smallint DEFAULT 0 NOT NULL" });
		// Any other step returns null.
		default:
			return null;
		}
	}

	/**
	 * There are no data scripts, and apply returns true.
	 */
	@Override
	protected String[] getDataScripts() {
		return null;
	}

	@Override
	protected boolean apply(PersistentSession session) throws PersistentException {
		return true;
	}

}
