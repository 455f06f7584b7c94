/*
 * Adds a Revision integer column to TWPublisherUpdate, using one of five spellings of the same
 * ALTER TABLE chosen by getStep(). It has no data scripts, and apply only returns true without
 * using the session.
 */
package app.upgrade;

import org.orm.PersistentException;
import org.orm.PersistentSession;

public class AccessChecker extends DbPatch {

	@Override
	public String getVersion() {
		return "20120224";
	}
	
	@Override
	protected PatchStatement[] getScripts() {
		
		// Steps 1 to 5 differ only in the ADD or ADD COLUMN keyword and the integer type. Any
		// other step value skips the switch and returns null.
		switch (getStep()) {
			case 1:
				return PatchStatement.createStatements(new String[] { "ALTER TABLE TWPublisherUpdate ADD Revision number(11)" });
			case 2:
				return PatchStatement.createStatements(new String[] { "ALTER TABLE TWPublisherUpdate ADD COLUMN Revision int(11)" });
			case 3:
				return PatchStatement.createStatements(new String[] { "ALTER TABLE TWPublisherUpdate ADD Revision int NULL" });
			case 4:
				return PatchStatement.createStatements(new String[] {"ALTER TABLE TWPublisherUpdate ADD COLUMN Revision int4" });
			case 5:
				return PatchStatement.createStatements(new String[] { "ALTER TABLE TWPublisherUpdate ADD COLUMN Revision integer" });
		}
		return null;
	}

	@Override
	protected String[] getDataScripts() {
		return null;
	}

	@Override
	protected boolean apply(PersistentSession session)
			throws PersistentException {
		return true;
	}
}
