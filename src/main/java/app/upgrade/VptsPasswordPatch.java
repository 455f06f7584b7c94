/*
 * Schema patch that adds a non-null IsVPTSPassword flag, default false, to VPUser. The dialect is
 * chosen by step number as labelled; other steps give null, and there is no data step.
 */
package app.upgrade;

import org.orm.PersistentException;
import org.orm.PersistentSession;

public class VptsPasswordPatch extends DbPatch {

	@Override
	public String getVersion() {
		return "20110530";
	}

	@Override
	protected PatchStatement[] getScripts() {
		switch (getStep()) {
		case 1: // oracle
			// All five statements use the default failOnError of true. Oracle and Derby store the
			// flag as a number defaulting to 0, while MySQL, SQL Server and PostgreSQL use a
			// one-bit or boolean type defaulting to FALSE.
			return PatchStatement.createStatements(new String[] { "ALTER TABLE VPUser ADD IsVPTSPassword NUMBER(1) DEFAULT 0 NOT NULL" });
		case 2: // mysql
			return PatchStatement.createStatements(new String[] { "ALTER TABLE VPUser ADD COLUMN IsVPTSPassword tinyint(1) DEFAULT FALSE NOT NULL" });
		case 3: // mssql
			return PatchStatement.createStatements(new String[] { "ALTER TABLE VPUser ADD IsVPTSPassword BIT DEFAULT 'FALSE' NOT NULL" });
		case 4: // postgresql
			return PatchStatement.createStatements(new String[] { "ALTER TABLE VPUser ADD COLUMN IsVPTSPassword BOOL DEFAULT 'FALSE' NOT NULL" });
		case 5: // derby
			return PatchStatement.createStatements(new String[] { "ALTER TABLE VPUser ADD COLUMN IsVPTSPassword SMALLINT DEFAULT 0 NOT NULL" });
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
