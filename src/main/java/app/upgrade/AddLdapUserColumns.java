/*
 * Adds an ldapDN string column to VPUser and an ldap flag column to VPUserGroup, returning the two
 * ALTER TABLE statements in the dialect chosen by getStep(); no data scripts or apply work follow.
 */
package app.upgrade;

import org.orm.PersistentException;
import org.orm.PersistentSession;

/**
 * Tracking LDAP users
 */
public class AddLdapUserColumns extends DbPatch {

	@Override
	public String getVersion() {
		return "20120809a";
	}

	@Override
	protected PatchStatement[] getScripts() {
		switch (getStep()) {
		case 1:
			// Neither column has a default or NOT NULL, so rows that already exist hold null in
			// both columns after the patch.
			return PatchStatement.createStatements(new String[] {
					"ALTER TABLE VPUser ADD ldapDN varchar2(255)",
					"ALTER TABLE VPUserGroup ADD ldap number(1)",
					});
		case 2: // MySQL
			return PatchStatement.createStatements(new String[] {
					"ALTER TABLE VPUser ADD COLUMN ldapDN varchar(255)",
					"ALTER TABLE VPUserGroup ADD COLUMN ldap tinyint(1)",
					});
		case 3: // MS SQL
			return PatchStatement.createStatements(new String[] {
					"ALTER TABLE VPUser ADD ldapDN varchar(255) NULL",
					"ALTER TABLE VPUserGroup ADD ldap bit NULL",
					});
		case 4: // PostgreSQL
			return PatchStatement.createStatements(new String[] {
					"ALTER TABLE VPUser ADD COLUMN ldapDN varchar(255)",
					"ALTER TABLE VPUserGroup ADD COLUMN ldap bool",
					});
		case 5: // HSQLDB
			// The flag type differs per dialect, from number(1) and tinyint(1) to bit, bool and,
			// here, smallint.
			return PatchStatement.createStatements(new String[] {
					"ALTER TABLE VPUser ADD COLUMN ldapDN varchar(255)",
					"ALTER TABLE VPUserGroup ADD COLUMN ldap smallint",
					});
		}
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
