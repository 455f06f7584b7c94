/*
 * Gives TWMergedRevisionInfo a nullable fromTWBranchid column and a foreign key FKTWMergedRe76758
 * from it to TWBranch(id). getScripts picks the dialect-specific pair of statements by getStep().
 * No data scripts or session work follow, so existing rows keep a null branch reference.
 */
package app.db.migration2;

import org.orm.PersistentException;
import org.orm.PersistentSession;

import app.upgrade.DbPatch;
import app.upgrade.PatchStatement;

public class MergedRevisionBranchMigration extends DbPatch {

	@Override
	public String getVersion() {
		return "20180420";
	}

	@Override
	protected PatchStatement[] getScripts() {
		switch (getStep()) {
		case 1:
			return PatchStatement.createStatements(new String[] {
					"ALTER TABLE TWMergedRevisionInfo ADD fromTWBranchid number(10)",
					"ALTER TABLE TWMergedRevisionInfo ADD CONSTRAINT FKTWMergedRe76758 FOREIGN KEY (fromTWBranchid) REFERENCES TWBranch (id)"
				});
		case 2:
			return PatchStatement.createStatements(new String[] {
					"ALTER TABLE TWMergedRevisionInfo ADD COLUMN fromTWBranchid int(10)",
					"ALTER TABLE TWMergedRevisionInfo ADD CONSTRAINT FKTWMergedRe76758 FOREIGN KEY (fromTWBranchid) REFERENCES TWBranch (id)"
				});
		case 3:
			return PatchStatement.createStatements(new String[] {
					"ALTER TABLE TWMergedRevisionInfo ADD fromTWBranchid int NULL",
					"ALTER TABLE TWMergedRevisionInfo ADD CONSTRAINT FKTWMergedRe76758 FOREIGN KEY (fromTWBranchid) REFERENCES TWBranch (id)"
				});
		case 4:
			return PatchStatement.createStatements(new String[] {
					"ALTER TABLE TWMergedRevisionInfo ADD fromTWBranchid int4",
					"ALTER TABLE TWMergedRevisionInfo ADD CONSTRAINT FKTWMergedRe76758 FOREIGN KEY (fromTWBranchid) REFERENCES TWBranch (id);"
				});
		case 5:
			return PatchStatement.createStatements(new String[] {
					"ALTER TABLE TWMergedRevisionInfo ADD COLUMN fromTWBranchid integer",
					"ALTER TABLE TWMergedRevisionInfo ADD CONSTRAINT FKTWMergedRe76758 FOREIGN KEY (fromTWBranchid) REFERENCES TWBranch (id)"
				});
		default:
			return null;
		}
	}

	@Override
	protected String[] getDataScripts() {
		return null;
	}

	@Override
	protected boolean apply(PersistentSession session)
			throws PersistentException {
		// Returns true without any session work.
		return true;
	}

}
