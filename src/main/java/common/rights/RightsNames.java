package common.rights;

import lib.ldap.LdapServer;

/**
 * The display names of the team-server rights, the names users' and groups' setPermission take,
 * at the positions of the LDAP properties that carry them ({@link LdapServer#propertyNames}).
 */
public final class RightsNames {

	public static final String[] displayNames = {
		"Create user", "Update user", "Delete user", "Permissions",
		"Create project", "Update project", "Delete project", "Active",
		"Teamwork user", "Access locked content", "Manage reference project",
		"Change project options", "Config project stereotype", "Config default tagged values",
		"Config requirements", "Config project management lookups", "Config business rule keywords",
		"Create Tag", "Create Branch", "Merge Branch", "Delete Branch",
	};

	private RightsNames() {
	}
}
