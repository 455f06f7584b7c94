/*
 * Adds a small-integer Status column to TWPublisherTopic, with one ALTER statement for each step
 * number from 1 to 5. There are no data scripts, and apply just returns true.
 */
package app.db.migration;

import org.orm.PersistentException;
import org.orm.PersistentSession;

import app.upgrade.DbPatch;
import app.upgrade.PatchStatement;

public class TopicStatusColumnUpgrade extends DbPatch {
	@Override
	public String getVersion() {
		return "20170810";
	}
	
	@Override
	protected PatchStatement[] getScripts() {
		// Every step adds the column as DEFAULT 0 NOT NULL. The default lets the NOT NULL rule
		// hold on a table that already has rows, since each existing row receives 0.
		switch (this.getStep()) {
		case 1:
			return PatchStatement.createStatements(new String[] {
					"ALTER TABLE TWPublisherTopic ADD Status number(6) DEFAULT 0 NOT NULL"});
		case 2:
			return PatchStatement.createStatements(new String[] {
					"ALTER TABLE TWPublisherTopic ADD COLUMN Status smallint(6) DEFAULT 0 NOT NULL"});
		case 3:
			return PatchStatement.createStatements(new String[] {
					"ALTER TABLE TWPublisherTopic ADD Status smallint DEFAULT 0 NOT NULL"});
		case 4:
			return PatchStatement.createStatements(new String[] {
					"ALTER TABLE TWPublisherTopic ADD Status int2 DEFAULT 0 NOT NULL"});
		case 5:
			return PatchStatement.createStatements(new String[] {
					"ALTER TABLE TWPublisherTopic ADD COLUMN Status smallint DEFAULT 0 NOT NULL"});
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
