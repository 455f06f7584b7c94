/*
 * Schema patch that makes TWPublisherTopicSelection.TWPublisherTopicID nullable, choosing the
 * statement by step number as labelled. Other steps give null, and there is no data step.
 */
package app.upgrade;

import org.orm.PersistentException;
import org.orm.PersistentSession;

public class PublisherTopicNullablePatch extends DbPatch {

	@Override
	public String getVersion() {
		return "20140702";
	}

	@Override
	protected PatchStatement[] getScripts() {
		switch (getStep()) {
		case 1: // oracle
			// The Oracle and Derby statements pass failOnError false; the other three use the
			// default of true.
			return PatchStatement.createStatements(new String[] { "ALTER TABLE TWPublisherTopicSelection modify TWPublisherTopicID number(11) NULL" }, false);
		case 2: // mysql
			// A MySQL MODIFY without NOT NULL redefines the column as nullable.
			return PatchStatement.createStatements(new String[] { "ALTER TABLE TWPublisherTopicSelection modify column TWPublisherTopicID int(11)" });
		case 3: // mssql
			return PatchStatement.createStatements(new String[] { "ALTER TABLE TWPublisherTopicSelection alter column TWPublisherTopicID int NULL" });
		case 4: // postgresql
			return PatchStatement.createStatements(new String[] { "ALTER TABLE TWPublisherTopicSelection alter column TWPublisherTopicID drop not null" });
		case 5: // derby
			return PatchStatement.createStatements(new String[] { "ALTER TABLE TWPublisherTopicSelection ALTER COLUMN TWPublisherTopicID NULL" }, false);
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
