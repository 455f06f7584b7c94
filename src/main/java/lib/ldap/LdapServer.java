package lib.ldap;

import java.io.Serializable;
import java.util.Hashtable;

/**
 * One LDAP server the team server logs in against and syncs users from: its connection, the bind
 * account, where users and groups live, and which LDAP attribute holds each team-server right.
 */
public class LdapServer implements Serializable {

	private static final long serialVersionUID = 1L;

	/** The team-server rights an LDAP attribute can carry, in the order of their display names. */
	public static final String[] propertyNames = {
		"vptw_createUser", "vptw_updateUser", "vptw_deleteUser", "vptw_permissions",
		"vptw_createProject", "vptw_updateProject", "vptw_deleteProject", "vptw_active",
		"vptw_isVPTWUser", "vptw_allowAccessLockedContent", "vptw_manageRefProject",
		"vptw_changeProjectOptions", "vptw_configProjectStereotype", "vptw_configDefaultTaggedValues",
		"vptw_configRequirements", "vptw_projectManagementLookups", "vptw_businessRuleKeywords",
		"vptw_createTag", "vptw_createBranch", "vptw_mergeBranch", "vptw_deleteBranch",
	};

	private int id;
	private LdapConnection connection;
	private String bindDn;
	private String bindPassword;
	private String userParentEntry;
	private String groupParentEntry;
	private Hashtable<String, String> mappings = new Hashtable<String, String>();

	/** The database id of the setting this server was read from. */
	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getSettingId() {
		return id;
	}

	public LdapConnection getConnection() {
		return connection;
	}

	public void setConnection(LdapConnection connection) {
		this.connection = connection;
	}

	public String getBindDn() {
		return bindDn;
	}

	public void setBindDn(String bindDn) {
		this.bindDn = bindDn;
	}

	public String getBindPassword() {
		return bindPassword;
	}

	public void setBindPassword(String bindPassword) {
		this.bindPassword = bindPassword;
	}

	public String getUserParentEntry() {
		return userParentEntry;
	}

	public void setUserParentEntry(String userParentEntry) {
		this.userParentEntry = userParentEntry;
	}

	public String getUserBaseDn() {
		return userParentEntry;
	}

	public String getGroupParentEntry() {
		return groupParentEntry;
	}

	public void setGroupParentEntry(String groupParentEntry) {
		this.groupParentEntry = groupParentEntry;
	}

	public String getGroupBaseDn() {
		return groupParentEntry;
	}

	/** Maps a team-server property to the LDAP attribute holding it; a null attribute removes it. */
	public void putMapping(String property, String ldapAttribute) {
		if (ldapAttribute == null) {
			mappings.remove(property);
		} else {
			mappings.put(property, ldapAttribute);
		}
	}

	/** Property name to LDAP attribute name. */
	public Hashtable getMappings() {
		return mappings;
	}

	public Hashtable getAttributeMap() {
		return mappings;
	}

	/** The LDAP attribute holding the property, or null when none is mapped. */
	public String mapAttribute(String property) {
		return mappings.get(property);
	}

	/** A copy that can be changed without touching this one (the connection is shared). */
	public LdapServer copy() {
		LdapServer c = new LdapServer();
		c.id = id;
		c.connection = connection;
		c.bindDn = bindDn;
		c.bindPassword = bindPassword;
		c.userParentEntry = userParentEntry;
		c.groupParentEntry = groupParentEntry;
		c.mappings = new Hashtable<String, String>(mappings);
		return c;
	}
}
