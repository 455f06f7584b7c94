/*
 * Adds a nullable BgDataVersion text column of up to 255 characters to VPServer as a schema-only
 * patch. getScripts picks one SQL variant per step, while getDataScripts and apply do nothing
 * beyond returning null and true.
 */
package app.upgrade;

import org.orm.PersistentException;
import org.orm.PersistentSession;

public class BgDataVersionUpgrade extends DbPatch {

	@Override
	public String getVersion() {
		return "20130503a";
	}

	@Override
	protected PatchStatement[] getScripts() {
		// Steps 1 to 5 each return a single ALTER statement in their own dialect's syntax; any
		// other step value falls through to null.
		switch (getStep()) {
		// oracle
		case 1:
			return PatchStatement.createStatements(new String[] {
					"ALTER TABLE VPServer ADD BgDataVersion varchar2(255)",
			});
			//mysql
		case 2:
			return PatchStatement.createStatements(new String[] {
					"ALTER TABLE VPServer ADD COLUMN BgDataVersion varchar(255)",
			});
			//mssql
		case 3:
			return PatchStatement.createStatements(new String[] {
					"ALTER TABLE VPServer ADD BgDataVersion varchar(255) NULL",
			});
			//postgres
		case 4:
			return PatchStatement.createStatements(new String[] {
					"ALTER TABLE VPServer ADD COLUMN BgDataVersion varchar(255)",
			});
		// h2 (hsqldb)
		case 5:
			return PatchStatement.createStatements(new String[] {
					"ALTER TABLE VPServer ADD COLUMN BgDataVersion varchar(255)",
			});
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
