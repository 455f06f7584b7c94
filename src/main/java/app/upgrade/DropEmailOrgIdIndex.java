/*
 * Schema patch that drops the VPUser_email_OrgId index from VPUser, building PatchStatement
 * objects directly with false as the second argument instead of using createStatements. The syntax
 * differs by dialect: MySQL drops the index through ALTER TABLE, MS Sql names the table, and
 * PostgreSQL uses IF EXISTS.
 */
package app.upgrade;

import org.orm.PersistentException;
import org.orm.PersistentSession;

public class DropEmailOrgIdIndex extends DbPatch
{

	@Override
	public String getVersion() {
	
		return "20131129";
	}

	@Override
	protected PatchStatement[] getScripts()
	{
		switch (DbPatch.getStep())
		{
		case 1:
			// Oracle
			return new PatchStatement[] {  
					new PatchStatement("DROP INDEX VPUser_email_OrgId", false),
			};
		case 2:
			// MySQL
			return new PatchStatement[] { 
					new PatchStatement("ALTER TABLE VPUser DROP INDEX `VPUser_email_OrgId`", false), 
			};
		case 3:
			// MS Sql
			return new PatchStatement[] {
					new PatchStatement("DROP INDEX VPUser_email_OrgId ON VPUser", false),
			}; 
		// IF EXISTS lets this variant succeed even when the index is absent.
		case 4:
			// PostgreSQL
			return new PatchStatement[] {
					new PatchStatement("DROP INDEX IF EXISTS VPUser_email_OrgId", false)
				};
		case 5:
			// Derby
			return new PatchStatement[] { 
					new PatchStatement("DROP INDEX VPUser_email_OrgId", false) 
				};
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
