/*
 * Widens TWProjectRevision.checkInDescription from the varchar(255) that InitialSchema creates to
 * an unbounded text type, with one dialect per step. Oracle, MySQL, SQL Server and PostgreSQL each
 * change the column in place with a single ALTER. HyperSQL instead copies the data through a
 * temporary column.
 */
package app.upgrade;

import org.orm.PersistentException;
import org.orm.PersistentSession;

/*
 * TWProjectRevision.checkInDescription varchar2(255) --> clob
 * ver. 20111011
 */
public class CheckInDescriptionClob extends DbPatch {

	@Override
	public String getVersion() {
		return "20111011";
	}

	@Override
	protected PatchStatement[] getScripts() {
		switch (getStep()) {
		case 1: {
			// ORACLE
			String[] patch1 = { "ALTER TABLE TWProjectRevision modify checkInDescription clob" };
			return PatchStatement.createStatements(patch1);
		}
		case 2: {
			// MYSQL
			String[] patch2 = { "ALTER TABLE TWProjectRevision modify column checkInDescription text" };
			return PatchStatement.createStatements(patch2);
		}
		case 3: {
			// SQL Server
			String[] patch3 = { "ALTER TABLE TWProjectRevision alter column checkInDescription text" };
			return PatchStatement.createStatements(patch3);
		}
		case 4: {
			// PostgreSQL
			String[] patch4 = { "ALTER TABLE TWProjectRevision alter column checkInDescription type text" };
			return PatchStatement.createStatements(patch4);
		}
		// The four statements depend on this order. First add the CLOB column, then copy every
		// row's text into it, then drop the old column, and last rename the copy. This way no
		// description is lost and the final column keeps the name the rest of the schema uses.
		case 5: {
			// HyperSQL
			String[] patch5 = { "ALTER TABLE TWProjectRevision ADD COLUMN checkInDescriptionTmp CLOB",
					"UPDATE TWProjectRevision SET checkInDescriptionTmp=checkInDescription",
					"ALTER TABLE TWProjectRevision DROP COLUMN checkInDescription",
					"RENAME COLUMN TWProjectRevision.checkInDescriptionTmp TO checkInDescription",
			};
			return PatchStatement.createStatements(patch5, false);
		}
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
