/*
 * Converts TWTerm.Name and TWTermAlias.Alias to large-text column types, registered under the
 * version key "20161008". getScripts returns the statements for the current step, and each step
 * writes the same change in a different SQL syntax. A step with no case gets null. There are no
 * data scripts and no Java-side data work, so apply only reports success.
 */
package app.db.migration;

import org.orm.PersistentException;
import org.orm.PersistentSession;

import app.upgrade.DbPatch;
import app.upgrade.PatchStatement;

public class TWTermNameClobPatch extends DbPatch {
	@Override
	public String getVersion() {
		return "20161008";
	}

	@Override
	protected PatchStatement[] getScripts() {
		switch (getStep()) {
			case 1:
				// The column type is not changed in place here: each value is copied into a
				// temporary clob column, then the old column is dropped and the temporary one
				// renamed. The order matters, because dropping before the update would lose the
				// text.
				return PatchStatement.createStatements(new String[] {
						"alter table TWTerm add (NameTmp clob)",
						"update TWTerm set NameTmp = Name",
						"alter table TWTerm drop column Name",
						"alter table TWTerm rename column NameTmp to Name",
						"alter table TWTermAlias add (AliasTmp clob)",
						"update TWTermAlias set AliasTmp = Alias",
						"alter table TWTermAlias drop column Alias",
						"alter table TWTermAlias rename column AliasTmp to Alias"
						});
			case 2:
				return PatchStatement.createStatements(new String[] {
						"ALTER TABLE TWTerm modify column Name text",
						"ALTER TABLE TWTermAlias modify column Alias text"
						});
			case 3:
				return PatchStatement.createStatements(new String[] {
						"ALTER TABLE TWTerm alter column Name ntext",
						"ALTER TABLE TWTermAlias alter column Alias ntext"
						});
			case 4:
				return PatchStatement.createStatements(new String[] {
						"ALTER TABLE TWTerm alter column Name type text",
						"ALTER TABLE TWTermAlias alter column Alias type text"
						});
			// This is the same copy, drop and rename sequence in another syntax; unlike the other
			// steps, it passes false as a second argument to createStatements.
			case 5:
				return PatchStatement.createStatements(new String[] {
						"ALTER TABLE TWTerm ADD COLUMN NameTmp CLOB",
						"UPDATE TWTerm SET NameTmp=Name",
						"ALTER TABLE TWTerm DROP COLUMN Name",
						"RENAME COLUMN TWTerm.NameTmp TO Name",
						"ALTER TABLE TWTermAlias ADD COLUMN AliasTmp CLOB",
						"UPDATE TWTermAlias SET AliasTmp=Alias",
						"ALTER TABLE TWTermAlias DROP COLUMN Alias",
						"RENAME COLUMN TWTermAlias.AliasTmp TO Alias"
						},
						false);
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
