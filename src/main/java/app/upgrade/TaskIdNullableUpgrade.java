/*
 * Makes TaskId in TmTaskTag and TmFollower, and StoryId in TmStoryTag, accept nulls. It returns
 * one ALTER per column in the dialect getStep() selects, with the case comments marking steps 1 to
 * 5. apply and getDataScripts add nothing.
 */
package app.upgrade;

import org.orm.PersistentException;
import org.orm.PersistentSession;

/**
 * TaskId를 null가능하게 변경
 * 
 */
public class TaskIdNullableUpgrade extends DbPatch {

	@Override
	public String getVersion() {
		return "20131213";
	}

	@Override
	protected String[] getDataScripts() {
		return null;
	}

	@Override
	protected PatchStatement[] getScripts() {
		PatchStatement[] array = null;
		// Steps outside 1 to 5 leave array null.
		switch (getStep()) {
		case 1: // oracle
			// Oracle's MODIFY restates the number(11) type together with NULL.
			array = PatchStatement.createStatements(new String[] {
					"ALTER TABLE TmTaskTag modify TaskId number(11) NULL",
					"ALTER TABLE TmFollower modify TaskId number(11) NULL",
					"ALTER TABLE TmStoryTag modify StoryId number(11) NULL"
			}, false);
			break;
		case 2: // mysql
			// MySQL's MODIFY COLUMN redefines the whole column, and leaving out NOT NULL makes it
			// nullable.
			array = PatchStatement.createStatements(new String[] {
					"ALTER TABLE TmTaskTag modify column TaskId int(11)",
					"ALTER TABLE TmFollower modify column TaskId int(11)",
					"ALTER TABLE TmStoryTag modify column StoryId int(11)" });
			break;
		case 3: // MS-SqlServer
			// SQL Server needs the type repeated in ALTER COLUMN, with NULL stated explicitly.
			array = PatchStatement.createStatements(new String[] {
					"ALTER TABLE TmTaskTag alter column TaskId int NULL",
					"ALTER TABLE TmFollower alter column TaskId int NULL",
					"ALTER TABLE TmStoryTag alter column StoryId int NULL" });
			break;
		case 4: // pgsql
			// PostgreSQL drops only the NOT NULL constraint and keeps the type as it was.
			array = PatchStatement.createStatements(new String[] {
					"ALTER TABLE TmTaskTag alter column TaskId drop not null",
					"ALTER TABLE TmFollower alter column TaskId drop not null",
					"ALTER TABLE TmStoryTag alter column StoryId drop not null" });
			break;
		case 5: // derby
			// Derby's ALTER COLUMN ... NULL removes the not-null constraint without restating the
			// type.
			array = PatchStatement.createStatements(new String[] {
					"ALTER TABLE TmTaskTag ALTER COLUMN TaskId NULL",
					"ALTER TABLE TmFollower ALTER COLUMN TaskId NULL",
					"ALTER TABLE TmStoryTag ALTER COLUMN StoryId NULL"
					}, false);
			break;
		}

		return array;
	}

	@Override
	protected boolean apply(PersistentSession sess) throws PersistentException {
		return true;
	}

}
