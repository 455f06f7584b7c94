/*
 * Schema patch that drops CustomizeUseCaseRank from VPUser and LdapCustomizeUseCaseRank from
 * TWLDAPSetting, using the statements for the dialect chosen by DbPatch.getStep(). Four dialects
 * issue the same two DROP COLUMN statements. MS Sql first runs a lookup that drops the default
 * constraint on the VPUser column. There are no data scripts, and apply does nothing.
 */
package app.upgrade;

import org.orm.PersistentException;
import org.orm.PersistentSession;

public class DropCustomizeUseCaseRankColumns extends DbPatch
{

	@Override
	public String getVersion() {
	
		return "20130911";
	}

	@Override
	protected PatchStatement[] getScripts()
	{
		switch (DbPatch.getStep())
		{
		case 1:
			// Oracle
			return PatchStatement.createStatements(new String[] { 
					"ALTER TABLE VPUser DROP COLUMN CustomizeUseCaseRank", 
					"ALTER TABLE TWLDAPSetting DROP COLUMN LdapCustomizeUseCaseRank", 
					});
		case 2:
			// MySQL
			return PatchStatement.createStatements(new String[] { 
					"ALTER TABLE VPUser DROP COLUMN CustomizeUseCaseRank", 
					"ALTER TABLE TWLDAPSetting DROP COLUMN LdapCustomizeUseCaseRank", 
					});

		case 3:
			// MS Sql: the column's default constraint has to be dropped before the column
			return PatchStatement.createStatements(new String[] { 
					"declare @Command nvarchar(max); select @Command = "+
					"'alter table VPUser drop constraint ' + d.name " +
					"from sys.tables t " +
					"join sys.default_constraints d"+
					"\ton d.parent_object_id = t.object_id"+
					"\tjoin sys.columns c "+
					"on c.object_id = t.object_id"+
					"\tand c.column_id = d.parent_column_id "+
					"where t.name = 'VPUser' " +
					"and c.name = 'CustomizeUseCaseRank'; exec(@Command);", 					
					"ALTER TABLE VPUser DROP COLUMN CustomizeUseCaseRank", 
					"ALTER TABLE TWLDAPSetting DROP COLUMN LdapCustomizeUseCaseRank", 
					});
		case 4:
			// PostgreSQL
			return PatchStatement.createStatements(new String[] { 
					"ALTER TABLE VPUser DROP COLUMN CustomizeUseCaseRank", 
					"ALTER TABLE TWLDAPSetting DROP COLUMN LdapCustomizeUseCaseRank", 
					});
		case 5:
			// Derby
			return PatchStatement.createStatements(new String[] { 
					"ALTER TABLE VPUser DROP COLUMN CustomizeUseCaseRank", 
					"ALTER TABLE TWLDAPSetting DROP COLUMN LdapCustomizeUseCaseRank", 
					});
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
