/*
 * Schema patch that adds one flag column to TWPublishDiagram. getScripts returns the statement for
 * the database that getStep() selects, while getDataScripts and apply add nothing.
 */
package app.fix;

import org.orm.PersistentException;
import org.orm.PersistentSession;

import app.upgrade.DbPatch;
import app.upgrade.PatchStatement;

/**
 * Adds Watermark (false by default) to TWPublishDiagram.
 */
public class AddWatermark extends DbPatch {

	@Override
	public String getVersion() {
		return "20160715";
	}

	@Override
	protected PatchStatement[] getScripts() {
		// The flag takes each database's own type (number, tinyint, bit, bool or smallint). The
		// DEFAULT lets NOT NULL hold for rows already present, which read false. Steps outside 1
		// to 5 get null.
		switch (getStep()) {
		case 1: // Oracle
			return PatchStatement.createStatements(
					"ALTER TABLE TWPublishDiagram ADD Watermark number(1) DEFAULT 0 NOT NULL");
		case 2: // MySQL
			return PatchStatement.createStatements(
					"ALTER TABLE TWPublishDiagram ADD COLUMN Watermark tinyint(1) DEFAULT false NOT NULL");
		case 3: // SQL Server
			return PatchStatement.createStatements(
					"ALTER TABLE TWPublishDiagram ADD Watermark bit DEFAULT 'false' NOT NULL");
		case 4: // PostgreSQL
			return PatchStatement.createStatements(
					"ALTER TABLE TWPublishDiagram ADD COLUMN Watermark bool DEFAULT 'false' NOT NULL");
		case 5: // Derby
			return PatchStatement.createStatements(
					"ALTER TABLE TWPublishDiagram ADD COLUMN Watermark smallint DEFAULT 0 NOT NULL");
		default:
			return null;
		}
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
