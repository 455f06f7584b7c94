/*
 * Holds one LDAP configuration as plain properties: host, port, bind DN and password, the parent
 * entries for users and groups, permission settings kept as strings, and two boolean flags. The
 * related users sit in the raw set ORM_users, which only the class can read or replace directly.
 * Outside code reaches them through the users collection, built with _ormAdapter, whose getSet
 * hands back ORM_users for the key that the collection is also given.
 */
package com.vp.vpserver.server.model;

import java.util.HashSet;
import java.util.Set;

import org.orm.util.AbstractORMAdapter;
import org.orm.util.ORMAdapter;

/**
 * Settings of one LDAP directory: server, bind account, the entries to search and the permissions
 * given to its users.
 */
public class TWLDAPSetting {
	/**
	 * Leaves every field at its declared default: strings and the port null, both flags false, and
	 * ORM_users an empty HashSet.
	 */
	public TWLDAPSetting() {
	}

	/**
	 * Anonymous adapter that forwards getSet to this_getSet, so each lookup reads the entity's
	 * current fields.
	 */
	ORMAdapter _ormAdapter = new AbstractORMAdapter() {
		public Set getSet(int key) {
			return this_getSet(key);
		}
	};

	/**
	 * Maps a key to one of the entity's sets; only 2002711247 is recognised, and it returns
	 * whatever ORM_users holds at call time, so a set installed later by setORM_Users is seen too.
	 */
	final Set this_getSet(int key) {
		switch (key) {
		// The same number is given to VPUserSetCollection as its third argument when users is
		// built.
		case 2002711247:
			return ORM_users;

		}
		// Any other key gets null rather than an empty set, so callers must check for it.
		return null;
	}

	/**
	 * Field names keep their capital first letter, and each PROP_ constant below spells them the
	 * same way, e.g. PROP_ID is "Id".
	 */
	private int Id;

	/**
	 * The permission and activity settings are Strings, not booleans, so no value is checked or
	 * converted on the way in or out.
	 */
	private String LdapActive;

	private String LdapBindDN;

	/**
	 * Kept as given; the getter returns the same string reference the setter received.
	 */
	private String LdapBindPassword;

	private String LdapCreateProject;

	private String LdapCreateUser;

	private String LdapDeleteProject;

	private String LdapDeleteUser;

	private String LdapHost;

	private String LdapIsTeamworkUser;

	private String LdapPermissions;

	/**
	 * Boxed so the port can be null until set, unlike the primitive flags below.
	 */
	private Integer LdapPort;

	private String LdapUpdateProject;

	private String LdapUpdateUser;

	private String LdapUsersParentEntry;

	private String LdapGroupParentEntry;

	private String LdapAllowAccessLockedContent;

	private String LdapManageRefProject;

	private String LdapChangeProjectOptions;

	private String LdapConfigProjectStereotype;

	private String LdapConfigDefaultTaggedValues;

	private String LdapConfigRequirements;

	private String LdapProjectManagementLookups;

	private String LdapBusinessRuleKeywords;

	private String LdapTwCreateTag;

	private String LdapTwCreateBranch;

	private String LdapTwMergeBranch;

	private String LdapTwDeleteBranch;

	/**
	 * Primitive, so it reads false until set and can never be null.
	 */
	private boolean secureConnection;

	private boolean allowOverridePermission;

	/**
	 * Raw, untyped set of the directory's users; starts empty and is null only if setORM_Users is
	 * given null.
	 */
	private Set ORM_users = new HashSet();

	public static final String PROP_ID = "Id";

	public static final String PROP_LDAP_ACTIVE = "LdapActive";

	public static final String PROP_LDAP_BIND_DN = "LdapBindDN";

	public static final String PROP_LDAP_BIND_PASSWORD = "LdapBindPassword";

	public static final String PROP_LDAP_CREATE_PROJECT = "LdapCreateProject";

	public static final String PROP_LDAP_CREATE_USER = "LdapCreateUser";

	public static final String PROP_LDAP_DELETE_PROJECT = "LdapDeleteProject";

	public static final String PROP_LDAP_DELETE_USER = "LdapDeleteUser";

	public static final String PROP_LDAP_HOST = "LdapHost";

	public static final String PROP_LDAP_IS_TEAMWORK_USER = "LdapIsTeamworkUser";

	public static final String PROP_LDAP_PERMISSIONS = "LdapPermissions";

	public static final String PROP_LDAP_PORT = "LdapPort";

	public static final String PROP_LDAP_UPDATE_PROJECT = "LdapUpdateProject";

	public static final String PROP_LDAP_UPDATE_USER = "LdapUpdateUser";

	public static final String PROP_LDAP_USERS_PARENT_ENTRY = "LdapUsersParentEntry";

	public static final String PROP_LDAP_GROUP_PARENT_ENTRY = "LdapGroupParentEntry";

	public static final String PROP_LDAP_ALLOW_ACCESS_LOCKED_CONTENT = "LdapAllowAccessLockedContent";

	public static final String PROP_LDAP_MANAGE_REF_PROJECT = "LdapManageRefProject";

	public static final String PROP_LDAP_CHANGE_PROJECT_OPTIONS = "LdapChangeProjectOptions";

	public static final String PROP_LDAP_CONFIG_PROJECT_STEREOTYPE = "LdapConfigProjectStereotype";

	public static final String PROP_LDAP_CONFIG_DEFAULT_TAGGED_VALUES = "LdapConfigDefaultTaggedValues";

	public static final String PROP_LDAP_CONFIG_REQUIREMENTS = "LdapConfigRequirements";

	public static final String PROP_LDAP_PROJECT_MANAGEMENT_LOOKUPS = "LdapProjectManagementLookups";

	public static final String PROP_LDAP_BUSINESS_RULE_KEYWORDS = "LdapBusinessRuleKeywords";

	public static final String PROP_LDAP_TW_CREATE_TAG = "LdapTwCreateTag";

	public static final String PROP_LDAP_TW_CREATE_BRANCH = "LdapTwCreateBranch";

	public static final String PROP_LDAP_TW_MERGE_BRANCH = "LdapTwMergeBranch";

	public static final String PROP_LDAP_TW_DELETE_BRANCH = "LdapTwDeleteBranch";

	public static final String PROP_SECURE_CONNECTION = "secureConnection";

	public static final String PROP_ALLOW_OVERRIDE_PERMISSION = "allowOverridePermission";

	/**
	 * Spelt "ORM_Users", matching the private accessors getORM_Users and setORM_Users rather than
	 * the field ORM_users, whose u is lower case.
	 */
	public static final String PROP_USERS = "ORM_Users";

	/**
	 * Private, so the id can be changed only inside this class; getId returns 0 until then.
	 */
	private void setId(int value) {
		this.Id = value;
	}

	public int getId() {
		return Id;
	}

	/**
	 * Same value as getId; toString prints it too.
	 */
	public int getORMID() {
		return getId();
	}

	public void setLdapActive(String value) {
		this.LdapActive = value;
	}

	public String getLdapActive() {
		return LdapActive;
	}

	public void setLdapBindDN(String value) {
		this.LdapBindDN = value;
	}

	public String getLdapBindDN() {
		return LdapBindDN;
	}

	public void setLdapBindPassword(String value) {
		this.LdapBindPassword = value;
	}

	public String getLdapBindPassword() {
		return LdapBindPassword;
	}

	public void setLdapCreateProject(String value) {
		this.LdapCreateProject = value;
	}

	public String getLdapCreateProject() {
		return LdapCreateProject;
	}

	public void setLdapCreateUser(String value) {
		this.LdapCreateUser = value;
	}

	public String getLdapCreateUser() {
		return LdapCreateUser;
	}

	public void setLdapDeleteProject(String value) {
		this.LdapDeleteProject = value;
	}

	public String getLdapDeleteProject() {
		return LdapDeleteProject;
	}

	public void setLdapDeleteUser(String value) {
		this.LdapDeleteUser = value;
	}

	public String getLdapDeleteUser() {
		return LdapDeleteUser;
	}

	public void setLdapHost(String value) {
		this.LdapHost = value;
	}

	public String getLdapHost() {
		return LdapHost;
	}

	public void setLdapIsTeamworkUser(String value) {
		this.LdapIsTeamworkUser = value;
	}

	public String getLdapIsTeamworkUser() {
		return LdapIsTeamworkUser;
	}

	public void setLdapPermissions(String value) {
		this.LdapPermissions = value;
	}

	public String getLdapPermissions() {
		return LdapPermissions;
	}

	/**
	 * Boxes the int and delegates, so both overloads end in the same field.
	 */
	public void setLdapPort(int value) {
		setLdapPort(Integer.valueOf(value));
	}

	public void setLdapPort(Integer value) {
		this.LdapPort = value;
	}

	/**
	 * May return null if no port was set; unboxing it into an int would then throw
	 * NullPointerException.
	 */
	public Integer getLdapPort() {
		return LdapPort;
	}

	public void setLdapUpdateProject(String value) {
		this.LdapUpdateProject = value;
	}

	public String getLdapUpdateProject() {
		return LdapUpdateProject;
	}

	public void setLdapUpdateUser(String value) {
		this.LdapUpdateUser = value;
	}

	public String getLdapUpdateUser() {
		return LdapUpdateUser;
	}

	public void setLdapUsersParentEntry(String value) {
		this.LdapUsersParentEntry = value;
	}

	public String getLdapUsersParentEntry() {
		return LdapUsersParentEntry;
	}

	public void setLdapGroupParentEntry(String value) {
		this.LdapGroupParentEntry = value;
	}

	public String getLdapGroupParentEntry() {
		return LdapGroupParentEntry;
	}

	public void setLdapAllowAccessLockedContent(String value) {
		this.LdapAllowAccessLockedContent = value;
	}

	public String getLdapAllowAccessLockedContent() {
		return LdapAllowAccessLockedContent;
	}

	public void setLdapManageRefProject(String value) {
		this.LdapManageRefProject = value;
	}

	public String getLdapManageRefProject() {
		return LdapManageRefProject;
	}

	public void setLdapChangeProjectOptions(String value) {
		this.LdapChangeProjectOptions = value;
	}

	public String getLdapChangeProjectOptions() {
		return LdapChangeProjectOptions;
	}

	public void setLdapConfigProjectStereotype(String value) {
		this.LdapConfigProjectStereotype = value;
	}

	public String getLdapConfigProjectStereotype() {
		return LdapConfigProjectStereotype;
	}

	public void setLdapConfigDefaultTaggedValues(String value) {
		this.LdapConfigDefaultTaggedValues = value;
	}

	public String getLdapConfigDefaultTaggedValues() {
		return LdapConfigDefaultTaggedValues;
	}

	public void setLdapConfigRequirements(String value) {
		this.LdapConfigRequirements = value;
	}

	public String getLdapConfigRequirements() {
		return LdapConfigRequirements;
	}

	public void setLdapProjectManagementLookups(String value) {
		this.LdapProjectManagementLookups = value;
	}

	public String getLdapProjectManagementLookups() {
		return LdapProjectManagementLookups;
	}

	public void setLdapBusinessRuleKeywords(String value) {
		this.LdapBusinessRuleKeywords = value;
	}

	public String getLdapBusinessRuleKeywords() {
		return LdapBusinessRuleKeywords;
	}

	public void setLdapTwCreateTag(String value) {
		this.LdapTwCreateTag = value;
	}

	public String getLdapTwCreateTag() {
		return LdapTwCreateTag;
	}

	public void setLdapTwCreateBranch(String value) {
		this.LdapTwCreateBranch = value;
	}

	public String getLdapTwCreateBranch() {
		return LdapTwCreateBranch;
	}

	public void setLdapTwMergeBranch(String value) {
		this.LdapTwMergeBranch = value;
	}

	public String getLdapTwMergeBranch() {
		return LdapTwMergeBranch;
	}

	public void setLdapTwDeleteBranch(String value) {
		this.LdapTwDeleteBranch = value;
	}

	public String getLdapTwDeleteBranch() {
		return LdapTwDeleteBranch;
	}

	public void setSecureConnection(boolean value) {
		this.secureConnection = value;
	}

	/**
	 * Named with get rather than is, pairing with setSecureConnection as one property.
	 */
	public boolean getSecureConnection() {
		return secureConnection;
	}

	public void setAllowOverridePermission(boolean value) {
		this.allowOverridePermission = value;
	}

	public boolean getAllowOverridePermission() {
		return allowOverridePermission;
	}

	/**
	 * Private; replaces the set object itself, and this_getSet returns the new one from then on.
	 */
	private void setORM_Users(Set value) {
		this.ORM_users = value;
	}

	/**
	 * Private, so outside code reaches the users only through the users field.
	 */
	private Set getORM_Users() {
		return ORM_users;
	}

	/**
	 * Field initializers run top to bottom, so _ormAdapter and ORM_users, declared above, are
	 * already set when this collection is built; moving this line above _ormAdapter would pass a
	 * null adapter.
	 */
	public final VPUserSetCollection users = new VPUserSetCollection(this, _ormAdapter, 2002711247, 1712422159, 1);

	/**
	 * Prints only the id, so any setting whose id was never set shows 0.
	 */
	public String toString() {
		return String.valueOf(getId());
	}
}
