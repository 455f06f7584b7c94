/*
 * Schema patch that adds a nullable ProfilePictureFilePath column of up to 255 characters to
 * VPUserInfo, choosing the dialect's statement by DbPatch.getStep(). Existing rows keep null
 * there, since there is no data script and apply only returns true.
 */
package app.upgrade;

import org.orm.PersistentException;
import org.orm.PersistentSession;

public class AddProfilePictureFilePathColumn extends DbPatch
{

	@Override
	public String getVersion() {
	
		return "20131130d";
	}

	@Override
	protected PatchStatement[] getScripts()
	{
		// Oracle uses varchar2, MS Sql declares NULL explicitly, and the rest share plain
		// varchar(255). A step outside 1 to 5 returns null.
		switch (DbPatch.getStep())
		{
		case 1:
			// Oracle
			return PatchStatement.createStatements(new String[] { "ALTER TABLE VPUserInfo ADD ProfilePictureFilePath varchar2(255)", });
		case 2:
			// MySQL
			return PatchStatement.createStatements(new String[] { "ALTER TABLE VPUserInfo ADD COLUMN ProfilePictureFilePath varchar(255)", });
		case 3:
			// MS Sql
			return PatchStatement.createStatements(new String[] { "ALTER TABLE VPUserInfo ADD ProfilePictureFilePath varchar(255) NULL", });
		case 4:
			// PostgreSQL
			return PatchStatement.createStatements(new String[] { "ALTER TABLE VPUserInfo ADD COLUMN ProfilePictureFilePath varchar(255)", });
		case 5:
			// Derby
			return PatchStatement.createStatements(new String[] { "ALTER TABLE VPUserInfo ADD COLUMN ProfilePictureFilePath varchar(255)", });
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
