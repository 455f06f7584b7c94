package app.step;

import org.orm.PersistentException;
import org.orm.PersistentSession;

import app.upgrade.DbPatch;
import app.upgrade.PatchStatement;

/**
 * Indexes WebDiagram by GalleryId.
 */
public class WebDiagramGalleryIndexPatch extends DbPatch {

	@Override
	public String getVersion() {
		return "20210101";
	}

	@Override
	protected PatchStatement[] getScripts() {
		switch (getStep()) {
		case 1: // Oracle
			return PatchStatement.createStatements(
					"CREATE INDEX WebDiagram_GalleryId ON WebDiagram (GalleryId)");
		case 2: // MySQL
			return PatchStatement.createStatements(
					"CREATE INDEX WebDiagram_GalleryId ON WebDiagram (GalleryId)");
		case 3: // SQL Server
			return PatchStatement.createStatements(
					"CREATE INDEX WebDiagram_GalleryId ON WebDiagram (GalleryId)");
		case 4: // PostgreSQL
			return PatchStatement.createStatements(
					"CREATE INDEX WebDiagram_GalleryId ON WebDiagram (GalleryId)");
		case 5: // Derby
			return PatchStatement.createStatements(
					"CREATE INDEX WebDiagram_GalleryId ON WebDiagram (GalleryId)");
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
