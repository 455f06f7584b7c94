/*
 * Changes the Documentation column of TWPublishDiagram to longtext through the DbPatch step
 * mechanism. Only step 2 supplies a statement, while every other step, the data hook and apply
 * contribute nothing.
 */
package app.db.migration;

import org.orm.PersistentException;
import org.orm.PersistentSession;

import app.upgrade.DbPatch;
import app.upgrade.PatchStatement;

public class AlterPublishDiagramDocumentation extends DbPatch {

	@Override
	public String getVersion() {
		return "20161217";
	}

	@Override
	protected PatchStatement[] getScripts() {
		switch(getStep()) {
		case 2:
			return PatchStatement.createStatements(
					  "ALTER TABLE TWPublishDiagram modify column Documentation longtext"
			);
		}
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
