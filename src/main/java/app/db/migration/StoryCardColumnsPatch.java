/*
 * Adds backlog and card columns across UxUserStory, ScCard, UxUseCaseStatement and ScRelease.
 * getScripts returns one five-statement set for each getStep value from 1 to 5, and the patch does
 * no data or Java-side work.
 */
package app.db.migration;

import org.orm.PersistentException;
import org.orm.PersistentSession;

import app.upgrade.DbPatch;
import app.upgrade.PatchStatement;

public class StoryCardColumnsPatch extends DbPatch {
	@Override
	public String getVersion() {
		return "20170326a";
	}

	@Override
	protected PatchStatement[] getScripts() {
		// Backlog and DefaultCard are NOT NULL flags defaulting to false or 0, and CardId is NOT
		// NULL with default 0, so existing rows get those values. Description uses each dialect's
		// large text type (clob, text or ntext) and ReleaseDate a 20-digit or 64-bit integer. Both
		// allow NULL, so existing rows get NULL.
		switch (getStep()) {
		case 1:
			return PatchStatement.createStatements(new String[]{
				// ORACLE
				"ALTER TABLE UxUserStory ADD Backlog number(1) DEFAULT 0 NOT NULL",
				"ALTER TABLE ScCard ADD DefaultCard number(1) DEFAULT 0 NOT NULL",
				"ALTER TABLE UxUseCaseStatement ADD CardId number(10) DEFAULT 0 NOT NULL",
				"ALTER TABLE ScCard ADD Description clob",
				"ALTER TABLE ScRelease ADD ReleaseDate number(20)"
			});
		case 2:
			return PatchStatement.createStatements(new String[]{
				// MySQL/MariaDB
				"ALTER TABLE UxUserStory ADD COLUMN Backlog tinyint(1) DEFAULT false NOT NULL",
				"ALTER TABLE ScCard ADD COLUMN DefaultCard tinyint(1) DEFAULT false NOT NULL",
				"ALTER TABLE UxUseCaseStatement ADD COLUMN CardId int(10) DEFAULT 0 NOT NULL",
				"ALTER TABLE ScCard ADD COLUMN Description text",
				"ALTER TABLE ScRelease ADD COLUMN ReleaseDate bigint(20)"
			});
		case 3:
			// In this set the two nullable columns state NULL explicitly, and the bit flags take
			// 'false' as their default literal.
			return PatchStatement.createStatements(new String[]{
				// MS SQL
				"ALTER TABLE UxUserStory ADD Backlog bit DEFAULT 'false' NOT NULL",
				"ALTER TABLE ScCard ADD DefaultCard bit DEFAULT 'false' NOT NULL",
				"ALTER TABLE UxUseCaseStatement ADD CardId int DEFAULT 0 NOT NULL",
				"ALTER TABLE ScCard ADD Description ntext NULL",
				"ALTER TABLE ScRelease ADD ReleaseDate bigint NULL"
			});
		case 4:
			return PatchStatement.createStatements(new String[]{
				// Postgres
				"ALTER TABLE UxUserStory ADD COLUMN Backlog bool DEFAULT 'false' NOT NULL",
				"ALTER TABLE ScCard ADD COLUMN DefaultCard bool DEFAULT 'false' NOT NULL",
				"ALTER TABLE UxUseCaseStatement ADD COLUMN CardId int4 DEFAULT 0 NOT NULL",
				"ALTER TABLE ScCard ADD COLUMN Description text",
				"ALTER TABLE ScRelease ADD COLUMN ReleaseDate int8"
			});
		case 5:
			// Step 5 stores both flags as smallint with default 0.
			return PatchStatement.createStatements(new String[]{
				"ALTER TABLE UxUserStory ADD COLUMN Backlog smallint DEFAULT 0 NOT NULL",
				"ALTER TABLE ScCard ADD COLUMN DefaultCard smallint DEFAULT 0 NOT NULL",
				"ALTER TABLE UxUseCaseStatement ADD COLUMN CardId integer DEFAULT 0 NOT NULL",
				"ALTER TABLE ScCard ADD COLUMN Description clob",
				"ALTER TABLE ScRelease ADD COLUMN ReleaseDate bigint"
			});
		}
		// Any other step yields null.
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
