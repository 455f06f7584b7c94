/*
 * Adds a nullable large-text FormsLicense column to VPUser, with one dialect-specific ALTER TABLE
 * for each step.
 */
package db.patch;

import org.orm.PersistentException;
import org.orm.PersistentSession;

import app.upgrade.DbPatch;
import app.upgrade.PatchStatement;

public class FormsLicenseColumnUpgrade extends DbPatch {

	@Override
	public String getVersion() {
		return "20190616";
	}

	@Override
	protected PatchStatement[] getScripts() {
		// Each branch uses a large-object type rather than varchar: clob for Oracle and step 5,
		// text for MySQL and PostgreSQL, and ntext for SQL Server. The column therefore has no
		// 255-character limit.
		switch (getStep()) {
		case 1: // oracle
			return PatchStatement.createStatements(new String[] {"ALTER TABLE VPUser ADD FormsLicense clob"});
		case 2: // mysql
			return PatchStatement.createStatements(new String[] {"ALTER TABLE VPUser ADD COLUMN FormsLicense text"});
		case 3: // mssql
			return PatchStatement.createStatements(new String[] {"ALTER TABLE VPUser ADD FormsLicense ntext NULL"});
		case 4: // postgresql
			return PatchStatement.createStatements(new String[] {"ALTER TABLE VPUser ADD FormsLicense text"});
		case 5:
			return PatchStatement.createStatements(new String[] {"ALTER TABLE VPUser ADD COLUMN FormsLicense clob"});
		// Any other step returns null.
		default:
			return null;
		}
	}

	/**
	 * There are no data scripts, and apply does no session work and returns true.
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
