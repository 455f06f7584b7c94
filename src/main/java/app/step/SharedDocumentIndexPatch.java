package app.step;

import org.orm.PersistentException;
import org.orm.PersistentSession;

import app.upgrade.DbPatch;
import app.upgrade.PatchStatement;

/**
 * Indexes SharedDocument by organization and diagram, the columns the shares of a diagram are
 * looked up by.
 */
public class SharedDocumentIndexPatch extends DbPatch {

	@Override
	public String getVersion() {
		return "20201015";
	}

	@Override
	protected PatchStatement[] getScripts() {
		switch (getStep()) {
		case 1: // Oracle
			return PatchStatement.createStatements(
					"CREATE INDEX SharedDocument_OrgId_DiagramId ON SharedDocument (OrgId, DiagramId)");
		case 2: // MySQL
			return PatchStatement.createStatements(
					"CREATE INDEX SharedDocument_OrgId_DiagramId ON SharedDocument (OrgId, DiagramId)");
		case 3: // SQL Server
			return PatchStatement.createStatements(
					"CREATE INDEX SharedDocument_OrgId_DiagramId ON SharedDocument (OrgId, DiagramId)");
		case 4: // PostgreSQL
			return PatchStatement.createStatements(
					"CREATE INDEX SharedDocument_OrgId_DiagramId ON SharedDocument (OrgId, DiagramId)");
		case 5: // Derby
			return PatchStatement.createStatements(
					"CREATE INDEX SharedDocument_OrgId_DiagramId ON SharedDocument (OrgId, DiagramId)");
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
