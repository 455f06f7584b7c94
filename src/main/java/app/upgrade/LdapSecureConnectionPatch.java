/*
 * Adds a non-null SecureConnection flag to TWLDAPSetting that defaults to false, so existing
 * settings keep plain connections. The ALTER TABLE text is picked by the step number from DbPatch.
 * Data scripts are null and apply only returns true, so the schema change is all the patch does.
 */
package app.upgrade;

import org.orm.PersistentException;
import org.orm.PersistentSession;

public class LdapSecureConnectionPatch extends DbPatch
{
	@Override
	public String getVersion()
	{
		return "20140409";
	}

	@Override
	protected PatchStatement[] getScripts()
	{
		// Steps 1 to 5 differ only in column type and false literal (0, false or 'false') so that
		// each matches its dialect. Other step values produce null.
		switch (getStep())
		{
			case 1:
				return PatchStatement.createStatements("ALTER TABLE TWLDAPSetting ADD SecureConnection number(1) DEFAULT 0 NOT NULL");
			case 2:
				return PatchStatement.createStatements("ALTER TABLE TWLDAPSetting ADD COLUMN SecureConnection tinyint(1) DEFAULT false NOT NULL");
			case 3:
				return PatchStatement.createStatements("ALTER TABLE TWLDAPSetting ADD SecureConnection bit DEFAULT 'false' NOT NULL");
			case 4:
				return PatchStatement.createStatements("ALTER TABLE TWLDAPSetting ADD COLUMN SecureConnection bool DEFAULT 'false' NOT NULL");
			case 5:
				return PatchStatement.createStatements("ALTER TABLE TWLDAPSetting ADD COLUMN SecureConnection smallint DEFAULT 0 NOT NULL");
			default:
				return null;
		}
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
