/*
 * Adds a nullable ldapGroupParentEntry string column of up to 255 characters to TWLDAPSetting.
 * getScripts picks the ALTER TABLE text for the current step from getStep(), with one SQL dialect
 * per step; the patch has no data scripts and its apply hook does nothing but return true.
 */
package app.upgrade;

import org.orm.PersistentException;
import org.orm.PersistentSession;

/**
 * LDAP group parent entry setting
 */
public class AddLdapGroupParentColumn extends DbPatch {

	@Override
	public String getVersion() {
	  return "20120813";
	}

	@Override
	protected PatchStatement[] getScripts() {
		switch (getStep()) {
		case 1:
			return PatchStatement.createStatements(new String[] {
					"ALTER TABLE TWLDAPSetting ADD ldapGroupParentEntry varchar2(255)",
					});
		case 2: // MySQL
			return PatchStatement.createStatements(new String[] {
					"ALTER TABLE TWLDAPSetting ADD COLUMN ldapGroupParentEntry varchar(255)",
					});
		case 3: // MS SQL
			return PatchStatement.createStatements(new String[] {
					"ALTER TABLE TWLDAPSetting ADD ldapGroupParentEntry varchar(255) NULL",
					});
		case 4: // PostgreSQL
			return PatchStatement.createStatements(new String[] {
					"ALTER TABLE TWLDAPSetting ADD COLUMN ldapGroupParentEntry varchar(255)",
					});
		case 5: // HSQLDB
			return PatchStatement.createStatements(new String[] {
					"ALTER TABLE TWLDAPSetting ADD COLUMN ldapGroupParentEntry varchar(255)",
					});
					
		}
		// Step numbers outside 1 to 5 fall through to null, so no statement is produced for them.
		return null;
	}

	@Override
	protected String[] getDataScripts() {
	  return null;
	}

	@Override
	protected boolean apply(PersistentSession session)
			throws PersistentException {
	  return true;
	}

}
