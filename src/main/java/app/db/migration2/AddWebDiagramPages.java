/*
 * A schema-only patch that adds a non-null integer Pages column to WebDiagram with a default of 1.
 * Every existing diagram row therefore gets 1 when the column is added, and apply has no data to
 * fill.
 */
package app.db.migration2;

import org.orm.PersistentException;
import org.orm.PersistentSession;

import app.upgrade.DbPatch;
import app.upgrade.PatchStatement;

/** Adds WebDiagram.Pages column. */
public class AddWebDiagramPages extends DbPatch {

	@Override
	public String getVersion() {
		return "20180328";
	}

	@Override
	protected PatchStatement[] getScripts() {
		// Steps 1 to 5 use each dialect's integer type in turn, namely number(10), int(10), int,
		// int4 and integer, all with DEFAULT 1 NOT NULL; other steps return null.
		switch (getStep()) {
		case 1: // Oracle
			return PatchStatement.createStatements(new String[] { 
					"ALTER TABLE WebDiagram ADD Pages number(10) DEFAULT 1 NOT NULL",
			});
		case 2: // MySql
			return PatchStatement.createStatements(new String[] { 
					"ALTER TABLE WebDiagram ADD COLUMN Pages int(10) DEFAULT 1 NOT NULL"
			});
		case 3: // SQL Server
			return PatchStatement.createStatements(new String[] { 
					"ALTER TABLE WebDiagram ADD Pages int DEFAULT 1 NOT NULL",
			});
		case 4: // Postgre
			return PatchStatement.createStatements(new String[] { 
					"ALTER TABLE WebDiagram ADD Pages int4 DEFAULT 1 NOT NULL",
			});
		case 5: // SQLite
			return PatchStatement.createStatements(new String[] { 
					"ALTER TABLE WebDiagram ADD COLUMN Pages integer DEFAULT 1 NOT NULL"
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
	    // The default already filled every row, so apply just reports success.
	    return true;
	}

}
