/*
 * Changes the DiagramId columns of TWPublisherTopic and TWPublisherUpdate so they accept NULL,
 * with no data migration afterwards. Each step returns two ALTER statements in one dialect, and
 * apply only reports success.
 */
package app.upgrade;

import org.orm.PersistentException;
import org.orm.PersistentSession;

public class DiagramIdTypeUpgrade extends DbPatch {

	@Override
	public String getVersion() {
		return "20130705";
	}

	@Override
	protected PatchStatement[] getScripts() {
		switch (getStep()) {
		// oracle
		case 1:
		// Besides allowing NULL, this variant also sets the column types: varchar2(255) for the
		// topic table and number(11) for the update table. It and step 5 pass false as an extra
		// argument to createStatements.
		return PatchStatement.createStatements(new String[] {
				"ALTER TABLE TWPublisherTopic modify DiagramId varchar2(255) NULL",
				"ALTER TABLE TWPublisherUpdate modify DiagramId number(11) NULL",
		}, false);
		//mysql
		case 2:
		// MODIFY COLUMN without NOT NULL leaves each column nullable, so no explicit NULL is
		// needed here.
		return PatchStatement.createStatements(new String[] {
				"ALTER TABLE TWPublisherTopic modify column DiagramId varchar(255)",
				"ALTER TABLE TWPublisherUpdate modify column DiagramId int(11)",
		});
		//mssql
		case 3:
		return PatchStatement.createStatements(new String[] {
				"ALTER TABLE TWPublisherTopic alter column DiagramId varchar(255) NULL",
				"ALTER TABLE TWPublisherUpdate alter column DiagramId int NULL",
		});
		//postgres
		case 4:
		// Only the NOT NULL constraint is dropped here; the column types stay as they are.
		return PatchStatement.createStatements(new String[] {
				"ALTER TABLE TWPublisherTopic alter column DiagramId drop not null",
				"ALTER TABLE TWPublisherUpdate alter column DiagramId drop not null",
		});
		// h2 (hsqldb)
		case 5:
		return PatchStatement.createStatements(new String[] {
				"ALTER TABLE TWPublisherTopic ALTER COLUMN DiagramId NULL",
				"ALTER TABLE TWPublisherUpdate ALTER COLUMN DiagramId NULL",
		}, false);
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
