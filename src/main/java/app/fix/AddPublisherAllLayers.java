/*
 * Schema patch that adds one flag column to two tables on five databases. getScripts returns the
 * pair of ALTER TABLE statements for the database that getStep() selects, getDataScripts returns
 * no data statements, and apply reports success without using the session. The two statements are
 * therefore the whole change.
 */
package app.fix;

import org.orm.PersistentException;
import org.orm.PersistentSession;

import app.upgrade.DbPatch;
import app.upgrade.PatchStatement;

/**
 * Adds PublisherAllLayers (false by default) to TWProject and TWBranch: whether shared diagrams of a
 * published project or branch show all their layers.
 */
public class AddPublisherAllLayers extends DbPatch {

	@Override
	public String getVersion() {
		// Fixed version string of this patch, different from the one every other patch here
		// returns.
		return "20150803";
	}

	@Override
	protected PatchStatement[] getScripts() {
		// Each database stores the flag in its own type (number, tinyint, bit, bool or smallint).
		// The DEFAULT lets NOT NULL hold for rows already in the table, which read false. A step
		// outside 1 to 5 gets null.
		switch (getStep()) {
		case 1: // Oracle
			return PatchStatement.createStatements(
					"ALTER TABLE TWProject ADD PublisherAllLayers number(1) DEFAULT 0 NOT NULL",
					"ALTER TABLE TWBranch ADD PublisherAllLayers number(1) DEFAULT 0 NOT NULL");
		case 2: // MySQL
			return PatchStatement.createStatements(
					"ALTER TABLE TWProject ADD COLUMN PublisherAllLayers tinyint(1) DEFAULT false NOT NULL",
					"ALTER TABLE TWBranch ADD COLUMN PublisherAllLayers tinyint(1) DEFAULT false NOT NULL");
		case 3: // SQL Server
			return PatchStatement.createStatements(
					"ALTER TABLE TWProject ADD PublisherAllLayers bit DEFAULT 'false' NOT NULL",
					"ALTER TABLE TWBranch ADD PublisherAllLayers bit DEFAULT 'false' NOT NULL");
		case 4: // PostgreSQL
			return PatchStatement.createStatements(
					"ALTER TABLE TWProject ADD COLUMN PublisherAllLayers bool DEFAULT 'false' NOT NULL",
					"ALTER TABLE TWBranch ADD COLUMN PublisherAllLayers bool DEFAULT 'false' NOT NULL");
		case 5: // Derby
			return PatchStatement.createStatements(
					"ALTER TABLE TWProject ADD COLUMN PublisherAllLayers smallint DEFAULT 0 NOT NULL",
					"ALTER TABLE TWBranch ADD COLUMN PublisherAllLayers smallint DEFAULT 0 NOT NULL");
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
