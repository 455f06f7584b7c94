/*
 * Schema patch that adds two nullable integer columns, DeletedStoryId and DeletedStoryIndex, to
 * TmAttachment. It also ties DeletedStoryId to TmStory(Id) with a foreign key named
 * FKTmAttachme368364. getScripts returns the three statements for the dialect selected by
 * DbPatch.getStep(). There are no data scripts, and apply does nothing beyond returning true.
 */
package app.upgrade;

import org.orm.PersistentException;
import org.orm.PersistentSession;

public class AddDeletedStoryColumns extends DbPatch
{

	@Override
	public String getVersion() {
	
		return "20131130h";
	}

	@Override
	protected PatchStatement[] getScripts()
	{
		switch (DbPatch.getStep())
		{
		case 1:
			// Oracle
			return PatchStatement.createStatements(new String[] { 
					"ALTER TABLE TmAttachment ADD DeletedStoryId number(11)",
					"ALTER TABLE TmAttachment ADD DeletedStoryIndex number(11)",
					"ALTER TABLE TmAttachment ADD CONSTRAINT FKTmAttachme368364 FOREIGN KEY (DeletedStoryId) REFERENCES TmStory (Id)" 
					});
		case 2:
			// MySQL
			return PatchStatement.createStatements(new String[] { 
					"ALTER TABLE TmAttachment ADD COLUMN DeletedStoryId int(11)",
					"ALTER TABLE TmAttachment ADD COLUMN DeletedStoryIndex int(11)",
					"ALTER TABLE TmAttachment ADD INDEX FKTmAttachme368364 (DeletedStoryId), ADD CONSTRAINT FKTmAttachme368364 FOREIGN KEY (DeletedStoryId) REFERENCES TmStory (Id)" 
					});
		case 3:
			// MS Sql
			return PatchStatement.createStatements(new String[] { 
					"ALTER TABLE TmAttachment ADD DeletedStoryId int",
					"ALTER TABLE TmAttachment ADD DeletedStoryIndex int",
					"ALTER TABLE TmAttachment ADD CONSTRAINT FKTmAttachme368364 FOREIGN KEY (DeletedStoryId) REFERENCES TmStory (Id)" 
					});
		case 4:
			// PostgreSQL
			return PatchStatement.createStatements(new String[] { 
					"ALTER TABLE TmAttachment ADD COLUMN DeletedStoryId int4",
					"ALTER TABLE TmAttachment ADD COLUMN DeletedStoryIndex int4",
					"ALTER TABLE TmAttachment ADD CONSTRAINT FKTmAttachme368364 FOREIGN KEY (DeletedStoryId) REFERENCES TmStory (Id)" 
					});
		case 5:
			// Derby
			return PatchStatement.createStatements(new String[] { 
					"ALTER TABLE TmAttachment ADD COLUMN DeletedStoryId integer", 
					"ALTER TABLE TmAttachment ADD COLUMN DeletedStoryIndex integer", 
					"ALTER TABLE TmAttachment ADD CONSTRAINT FKTmAttachme368364 FOREIGN KEY (DeletedStoryId) REFERENCES TmStory (Id)" 
					});
		}
		// An unknown step value yields null, so no statements are produced.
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
