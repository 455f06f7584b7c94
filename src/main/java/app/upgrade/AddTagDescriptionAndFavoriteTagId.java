/*
 * Schema patch that adds a long-text Description column to TmTag and a nullable integer TagId
 * column to TmFavorite, in the dialect chosen by DbPatch.getStep(). TagId is added without a
 * foreign key constraint. Nothing is copied into the new columns, and apply only returns true.
 */
package app.upgrade;

import org.orm.PersistentException;
import org.orm.PersistentSession;

public class AddTagDescriptionAndFavoriteTagId extends DbPatch
{

	@Override
	public String getVersion() {
	
		return "20131130e";
	}

	@Override
	protected PatchStatement[] getScripts()
	{
		switch (DbPatch.getStep())
		{
		// Description uses each dialect's large text type (clob, text or ntext) rather than a
		// bounded varchar, so it has no 255-character limit.
		case 1:
			// Oracle
			return PatchStatement.createStatements(new String[] { 
					"ALTER TABLE TmTag ADD Description clob",
					"ALTER TABLE TmFavorite ADD TagId number(11)"});
		case 2:
			// MySQL
			return PatchStatement.createStatements(new String[] { 
					"ALTER TABLE TmTag ADD COLUMN Description text", 
					"ALTER TABLE TmFavorite ADD COLUMN TagId int(11)"});
		case 3:
			// MS Sql
			return PatchStatement.createStatements(new String[] { 
					"ALTER TABLE TmTag ADD Description ntext",
					"ALTER TABLE TmFavorite ADD TagId int"});
		case 4:
			// PostgreSQL
			return PatchStatement.createStatements(new String[] { 
					"ALTER TABLE TmTag ADD COLUMN Description text", 
					"ALTER TABLE TmFavorite ADD COLUMN TagId int4"});
		case 5:
			// Derby
			return PatchStatement.createStatements(new String[] { 
					"ALTER TABLE TmTag ADD COLUMN Description clob", 
					"ALTER TABLE TmFavorite ADD COLUMN TagId integer"});
		}
		return null;
	}

	@Override
	protected String[] getDataScripts()
	{
		
		return null;
	}

	@Override
	protected boolean apply(PersistentSession session) throws PersistentException
	{

		return true;
	}

}
