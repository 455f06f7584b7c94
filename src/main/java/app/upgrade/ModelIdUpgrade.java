/*
 * Adds a nullable ModelId text column of up to 255 characters to both TWPublisherTopic and
 * TWPublisherUpdate. Each step returns both ALTER statements for one dialect, topic table first.
 * Existing rows get NULL, since no default or data script is supplied.
 */
package app.upgrade;

import org.orm.PersistentException;
import org.orm.PersistentSession;

public class ModelIdUpgrade extends DbPatch {

	@Override
	public String getVersion() {
		return "20130706";
	}

	@Override
	protected PatchStatement[] getScripts() {
		switch (getStep()) {
			// oracle
			case 1:
				return PatchStatement.createStatements(new String[] {
					"ALTER TABLE TWPublisherTopic ADD ModelId varchar2(255)",
					"ALTER TABLE TWPublisherUpdate ADD ModelId varchar2(255)",
				});
				//mysql
			case 2:
				return PatchStatement.createStatements(new String[] {
					"ALTER TABLE TWPublisherTopic ADD COLUMN ModelId varchar(255)",
					"ALTER TABLE TWPublisherUpdate ADD COLUMN ModelId varchar(255)",
				});
				//mssql
			case 3:
				// Only this variant spells out NULL explicitly; the other dialects leave
				// nullability implicit, which also makes these columns nullable.
				return PatchStatement.createStatements(new String[] {
					"ALTER TABLE TWPublisherTopic ADD ModelId varchar(255) NULL",
					"ALTER TABLE TWPublisherUpdate ADD ModelId varchar(255) NULL",
				});
				//postgres
			case 4:
				return PatchStatement.createStatements(new String[] {
					"ALTER TABLE TWPublisherTopic ADD COLUMN ModelId varchar(255)",
					"ALTER TABLE TWPublisherUpdate ADD COLUMN ModelId varchar(255)",
				});
				// h2 (hsqldb)
			case 5:
				return PatchStatement.createStatements(new String[] {
					"ALTER TABLE TWPublisherTopic ADD COLUMN ModelId varchar(255)",
					"ALTER TABLE TWPublisherUpdate ADD COLUMN ModelId varchar(255)",
				});
		}
		// Step values outside 1 to 5 yield null rather than an empty array.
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
