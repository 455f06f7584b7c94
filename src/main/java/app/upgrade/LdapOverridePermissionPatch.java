/*
 * Adds a non-null AllowOverridePermission flag to TWLDAPSetting. The flag defaults to false, so
 * existing rows read as not allowed. The column type and the spelling of the default come from the
 * step number that DbPatch supplies. With no data scripts and an apply that only returns true, the
 * column change is the whole patch.
 */
package app.upgrade;

import org.orm.PersistentException;
import org.orm.PersistentSession;

public class LdapOverridePermissionPatch extends DbPatch
{
	@Override
	public String getVersion()
	{
		return "20140603";
	}

	@Override
	protected PatchStatement[] getScripts()
	{
		// Each of steps 1 to 5 pairs a column type with a matching false literal: 0 for number(1)
		// and smallint, false for tinyint(1), and quoted 'false' for bit and bool. Any other step
		// returns null.
		switch (getStep())
		{
			case 1:
				return PatchStatement.createStatements("ALTER TABLE TWLDAPSetting ADD AllowOverridePermission number(1) DEFAULT 0 NOT NULL");
			case 2:
				return PatchStatement.createStatements("ALTER TABLE TWLDAPSetting ADD COLUMN AllowOverridePermission tinyint(1) DEFAULT false NOT NULL");
			case 3:
				return PatchStatement.createStatements("ALTER TABLE TWLDAPSetting ADD AllowOverridePermission bit DEFAULT 'false' NOT NULL");
			case 4:
				return PatchStatement.createStatements("ALTER TABLE TWLDAPSetting ADD COLUMN AllowOverridePermission bool DEFAULT 'false' NOT NULL");
			case 5:
				return PatchStatement.createStatements("ALTER TABLE TWLDAPSetting ADD COLUMN AllowOverridePermission smallint DEFAULT 0 NOT NULL");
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
