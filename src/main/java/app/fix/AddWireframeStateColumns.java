/*
 * Schema patch that adds a text column to each of two publishing tables. getScripts returns both
 * ALTER TABLE statements for the database that getStep() selects, and getDataScripts and apply add
 * nothing, so existing rows keep null in both columns.
 */
package app.fix;

import org.orm.PersistentException;
import org.orm.PersistentSession;

import app.upgrade.DbPatch;
import app.upgrade.PatchStatement;

/**
 * Adds the wireframe state a diagram was published in: VpWireframeStateId on TWPublishDiagram and
 * WireframeStateId on TWPublisherTopic, both nullable.
 */
public class AddWireframeStateColumns extends DbPatch {

	@Override
	public String getVersion() {
		return "20150801";
	}

	@Override
	protected PatchStatement[] getScripts() {
		// Both columns are 255-character varchar, varchar2 on Oracle, with no NOT NULL. SQL Server
		// writes NULL out, Oracle and SQL Server leave out the COLUMN keyword, and steps outside 1
		// to 5 get null.
		switch (getStep()) {
		case 1: // Oracle
			return PatchStatement.createStatements(
					"ALTER TABLE TWPublishDiagram ADD VpWireframeStateId varchar2(255)",
					"ALTER TABLE TWPublisherTopic ADD WireframeStateId varchar2(255)");
		case 2: // MySQL
			return PatchStatement.createStatements(
					"ALTER TABLE TWPublishDiagram ADD COLUMN VpWireframeStateId varchar(255)",
					"ALTER TABLE TWPublisherTopic ADD COLUMN WireframeStateId varchar(255)");
		case 3: // SQL Server
			return PatchStatement.createStatements(
					"ALTER TABLE TWPublishDiagram ADD VpWireframeStateId varchar(255) NULL",
					"ALTER TABLE TWPublisherTopic ADD WireframeStateId varchar(255) NULL");
		case 4: // PostgreSQL
			return PatchStatement.createStatements(
					"ALTER TABLE TWPublishDiagram ADD COLUMN VpWireframeStateId varchar(255)",
					"ALTER TABLE TWPublisherTopic ADD COLUMN WireframeStateId varchar(255)");
		case 5: // Derby
			return PatchStatement.createStatements(
					"ALTER TABLE TWPublishDiagram ADD COLUMN VpWireframeStateId varchar(255)",
					"ALTER TABLE TWPublisherTopic ADD COLUMN WireframeStateId varchar(255)");
		default:
			return null;
		}
	}

	@Override
	protected String[] getDataScripts() {
		return null;
	}

	/**
	 * Returns true without touching the session, so no values are filled into the new columns.
	 */
	@Override
	protected boolean apply(PersistentSession session) throws PersistentException {
		return true;
	}
}
