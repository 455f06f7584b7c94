/*
 * Schema patch that adds a nullable MimeType text column of up to 255 characters to TmAttachment,
 * with one statement per dialect selected by DbPatch.getStep(). No data scripts run and apply does
 * nothing, so existing rows keep null there.
 */
package app.upgrade;

import org.orm.PersistentException;
import org.orm.PersistentSession;

public class AddMimeTypeColumn extends DbPatch
{

	@Override
	public String getVersion() {
	
		return "20131130c";
	}

	@Override
	protected PatchStatement[] getScripts()
	{
		switch (DbPatch.getStep())
		{
		case 1:
			// Oracle
			return PatchStatement.createStatements(new String[] { "ALTER TABLE TmAttachment ADD MimeType varchar2(255)", });
		case 2:
			// MySQL
			return PatchStatement.createStatements(new String[] { "ALTER TABLE TmAttachment ADD COLUMN MimeType varchar(255)", });
		case 3:
			// MS Sql
			return PatchStatement.createStatements(new String[] { "ALTER TABLE TmAttachment ADD MimeType varchar(255) NULL", });
		case 4:
			// PostgreSQL
			return PatchStatement.createStatements(new String[] { "ALTER TABLE TmAttachment ADD COLUMN MimeType varchar(255)", });
		case 5:
			// Derby
			return PatchStatement.createStatements(new String[] { "ALTER TABLE TmAttachment ADD COLUMN MimeType varchar(255)", });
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
