package app.step;

import org.orm.PersistentException;
import org.orm.PersistentSession;

import app.upgrade.DbPatch;
import app.upgrade.PatchStatement;

/**
 * Adds the nullable MatrixPassword to VPUser.
 */
public class VPUserMatrixPasswordPatch extends DbPatch {

	@Override
	public String getVersion() {
		return "20210215";
	}

	@Override
	protected PatchStatement[] getScripts() {
		switch (getStep()) {
		case 1: // Oracle
			return PatchStatement.createStatements(
					"ALTER TABLE VPUser ADD MatrixPassword varchar2(255)");
		case 2: // MySQL
			return PatchStatement.createStatements(
					"ALTER TABLE VPUser ADD COLUMN MatrixPassword varchar(255)");
		case 3: // SQL Server
			return PatchStatement.createStatements(
					"ALTER TABLE VPUser ADD MatrixPassword varchar(255) NULL");
		case 4: // PostgreSQL
			return PatchStatement.createStatements(
					"ALTER TABLE VPUser ADD COLUMN MatrixPassword varchar(255)");
		case 5: // Derby
			return PatchStatement.createStatements(
					"ALTER TABLE VPUser ADD COLUMN MatrixPassword varchar(255)");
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
