/*
 * Schema patch that removes two columns from TWPublishSharedDiagram. getScripts returns the two
 * DROP COLUMN statements, getDataScripts returns none, and apply reports success without reading
 * the session.
 */
package app.fix;

import org.orm.PersistentException;
import org.orm.PersistentSession;

import app.upgrade.DbPatch;
import app.upgrade.PatchStatement;

/**
 * Drops Revision and ThumbnailOutdated from TWPublishSharedDiagram; a shared diagram follows the
 * published diagram and its thumbnail.
 */
public class DropSharedDiagramColumns extends DbPatch {

	@Override
	public String getVersion() {
		return "20150802";
	}

	@Override
	protected PatchStatement[] getScripts() {
		// DROP COLUMN is written the same way on all five databases, so every case carries
		// identical text. A step outside 1 to 5 gets null.
		switch (getStep()) {
		case 1: // Oracle
			return PatchStatement.createStatements(
					"ALTER TABLE TWPublishSharedDiagram DROP COLUMN Revision",
					"ALTER TABLE TWPublishSharedDiagram DROP COLUMN ThumbnailOutdated");
		case 2: // MySQL
			return PatchStatement.createStatements(
					"ALTER TABLE TWPublishSharedDiagram DROP COLUMN Revision",
					"ALTER TABLE TWPublishSharedDiagram DROP COLUMN ThumbnailOutdated");
		case 3: // SQL Server
			return PatchStatement.createStatements(
					"ALTER TABLE TWPublishSharedDiagram DROP COLUMN Revision",
					"ALTER TABLE TWPublishSharedDiagram DROP COLUMN ThumbnailOutdated");
		case 4: // PostgreSQL
			return PatchStatement.createStatements(
					"ALTER TABLE TWPublishSharedDiagram DROP COLUMN Revision",
					"ALTER TABLE TWPublishSharedDiagram DROP COLUMN ThumbnailOutdated");
		case 5: // Derby
			return PatchStatement.createStatements(
					"ALTER TABLE TWPublishSharedDiagram DROP COLUMN Revision",
					"ALTER TABLE TWPublishSharedDiagram DROP COLUMN ThumbnailOutdated");
		default:
			return null;
		}
	}

	@Override
	protected String[] getDataScripts() {
		// Nothing copies the Revision or ThumbnailOutdated values elsewhere before the drop, so
		// they are gone once the statements have run.
		return null;
	}

	@Override
	protected boolean apply(PersistentSession session) throws PersistentException {
		return true;
	}
}
