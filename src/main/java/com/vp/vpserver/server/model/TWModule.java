/*
 * Holds one persistent record of server module configuration as plain bean properties: flags,
 * version and patch strings, directory and repository settings, directory-server connection and
 * attribute settings, and refresh timing. Callers fill it through setters and hand it to the
 * data-access layer to save; loaded records come back populated the same way. The public PROP_
 * constants give each property's mapped name for building queries or criteria without string
 * literals. The id has no public setter, so only the class itself, or the mapping reaching the
 * private setter, can assign it.
 */
package com.vp.vpserver.server.model;

/**
 * Server module settings: enabled state, version, authentication and the LDAP directory used.
 */
public class TWModule {
	/**
	 * A new instance starts with all primitive flags false, the short at 0 and every object field
	 * null until set.
	 */
	public TWModule() {
	}

	/**
	 * Primary key; stays 0 on an instance that has never been assigned an id.
	 */
	private int Id;

	private boolean Configured;

	private boolean Enabled;

	private String Version;

	private String Patch;

	private boolean Debug;

	private boolean Base64;

	private boolean DefaultAuthentication;

	/**
	 * Wrapper type, unlike the other flags, so it can hold null as a third state meaning never
	 * set.
	 */
	private Boolean LdapAuthentication;

	private String DefaultProjectDir;

	private String LdapHost;

	/**
	 * Also nullable, unlike the other numeric field; a record with no port keeps null here.
	 */
	private Integer LdapPort;

	private String LdapBindDN;

	private String LdapBindPassword;

	private String LdapUsersParentEntry;

	private String LdapIsTeamworkUser;

	private String LdapActive;

	private String LdapCreateProject;

	private String LdapUpdateProject;

	private String LdapDeleteProject;

	private String LdapCreateUser;

	private String LdapUpdateUser;

	private String LdapDeleteUser;

	private boolean Purge;

	private String RepositoryFolder;

	private String LdapPermissions;

	/**
	 * Primitive short, so it holds -32768 to 32767 and defaults to 0.
	 */
	private short LdapRefreshPeriod;

	/**
	 * Null until a refresh time is recorded.
	 */
	private java.sql.Timestamp LdapLastRefreshTime;

	private boolean showAdminResetProjectLockNote;

	/**
	 * Each constant equals its field's name, including the lower-case
	 * showAdminResetProjectLockNote, so renaming a field means updating the matching constant.
	 */
	public static final String PROP_ID = "Id";

	public static final String PROP_CONFIGURED = "Configured";

	public static final String PROP_ENABLED = "Enabled";

	public static final String PROP_VERSION = "Version";

	public static final String PROP_PATCH = "Patch";

	public static final String PROP_DEBUG = "Debug";

	public static final String PROP_BASE64 = "Base64";

	public static final String PROP_DEFAULT_AUTHENTICATION = "DefaultAuthentication";

	public static final String PROP_LDAP_AUTHENTICATION = "LdapAuthentication";

	public static final String PROP_DEFAULT_PROJECT_DIR = "DefaultProjectDir";

	public static final String PROP_LDAP_HOST = "LdapHost";

	public static final String PROP_LDAP_PORT = "LdapPort";

	public static final String PROP_LDAP_BIND_DN = "LdapBindDN";

	public static final String PROP_LDAP_BIND_PASSWORD = "LdapBindPassword";

	public static final String PROP_LDAP_USERS_PARENT_ENTRY = "LdapUsersParentEntry";

	public static final String PROP_LDAP_IS_TEAMWORK_USER = "LdapIsTeamworkUser";

	public static final String PROP_LDAP_ACTIVE = "LdapActive";

	public static final String PROP_LDAP_CREATE_PROJECT = "LdapCreateProject";

	public static final String PROP_LDAP_UPDATE_PROJECT = "LdapUpdateProject";

	public static final String PROP_LDAP_DELETE_PROJECT = "LdapDeleteProject";

	public static final String PROP_LDAP_CREATE_USER = "LdapCreateUser";

	public static final String PROP_LDAP_UPDATE_USER = "LdapUpdateUser";

	public static final String PROP_LDAP_DELETE_USER = "LdapDeleteUser";

	public static final String PROP_PURGE = "Purge";

	public static final String PROP_REPOSITORY_FOLDER = "RepositoryFolder";

	public static final String PROP_LDAP_PERMISSIONS = "LdapPermissions";

	public static final String PROP_LDAP_REFRESH_PERIOD = "LdapRefreshPeriod";

	public static final String PROP_LDAP_LAST_REFRESH_TIME = "LdapLastRefreshTime";

	public static final String PROP_SHOW_ADMIN_RESET_PROJECT_LOCK_NOTE = "showAdminResetProjectLockNote";

	/**
	 * Private: no outside caller can change the key, and getId and getORMID only read it.
	 */
	private void setId(int value) {
		this.Id = value;
	}

	public int getId() {
		return Id;
	}

	/**
	 * Same value as getId, offered under the ORM-style name.
	 */
	public int getORMID() {
		return getId();
	}

	public void setConfigured(boolean value) {
		this.Configured = value;
	}

	public boolean getConfigured() {
		return Configured;
	}

	public void setEnabled(boolean value) {
		this.Enabled = value;
	}

	public boolean getEnabled() {
		return Enabled;
	}

	public void setVersion(String value) {
		this.Version = value;
	}

	public String getVersion() {
		return Version;
	}

	public void setPatch(String value) {
		this.Patch = value;
	}

	public String getPatch() {
		return Patch;
	}

	public void setDebug(boolean value) {
		this.Debug = value;
	}

	public boolean getDebug() {
		return Debug;
	}

	public void setBase64(boolean value) {
		this.Base64 = value;
	}

	public boolean getBase64() {
		return Base64;
	}

	public void setDefaultAuthentication(boolean value) {
		this.DefaultAuthentication = value;
	}

	public boolean getDefaultAuthentication() {
		return DefaultAuthentication;
	}

	/**
	 * Boxes and forwards to the Boolean overload, so both setters store through one place and a
	 * primitive call can never store null.
	 */
	public void setLdapAuthentication(boolean value) {
		setLdapAuthentication(Boolean.valueOf(value));
	}

	public void setLdapAuthentication(Boolean value) {
		this.LdapAuthentication = value;
	}

	/**
	 * May return null; unboxing straight into a boolean would throw NullPointerException.
	 */
	public Boolean getLdapAuthentication() {
		return LdapAuthentication;
	}

	public void setDefaultProjectDir(String value) {
		this.DefaultProjectDir = value;
	}

	public String getDefaultProjectDir() {
		return DefaultProjectDir;
	}

	public void setLdapHost(String value) {
		this.LdapHost = value;
	}

	public String getLdapHost() {
		return LdapHost;
	}

	/**
	 * Boxes and forwards like the Boolean setter above; passing null to the Integer overload is
	 * the only way to clear the port.
	 */
	public void setLdapPort(int value) {
		setLdapPort(Integer.valueOf(value));
	}

	public void setLdapPort(Integer value) {
		this.LdapPort = value;
	}

	/**
	 * Null when no port is set, so unboxing needs a null check first.
	 */
	public Integer getLdapPort() {
		return LdapPort;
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

	public void setLdapUsersParentEntry(String value) {
		this.LdapUsersParentEntry = value;
	}

	public String getLdapUsersParentEntry() {
		return LdapUsersParentEntry;
	}

	public void setLdapIsTeamworkUser(String value) {
		this.LdapIsTeamworkUser = value;
	}

	public String getLdapIsTeamworkUser() {
		return LdapIsTeamworkUser;
	}

	public void setLdapActive(String value) {
		this.LdapActive = value;
	}

	public String getLdapActive() {
		return LdapActive;
	}

	public void setLdapCreateProject(String value) {
		this.LdapCreateProject = value;
	}

	public String getLdapCreateProject() {
		return LdapCreateProject;
	}

	public void setLdapUpdateProject(String value) {
		this.LdapUpdateProject = value;
	}

	public String getLdapUpdateProject() {
		return LdapUpdateProject;
	}

	public void setLdapDeleteProject(String value) {
		this.LdapDeleteProject = value;
	}

	public String getLdapDeleteProject() {
		return LdapDeleteProject;
	}

	public void setLdapCreateUser(String value) {
		this.LdapCreateUser = value;
	}

	public String getLdapCreateUser() {
		return LdapCreateUser;
	}

	public void setLdapUpdateUser(String value) {
		this.LdapUpdateUser = value;
	}

	public String getLdapUpdateUser() {
		return LdapUpdateUser;
	}

	public void setLdapDeleteUser(String value) {
		this.LdapDeleteUser = value;
	}

	public String getLdapDeleteUser() {
		return LdapDeleteUser;
	}

	public void setPurge(boolean value) {
		this.Purge = value;
	}

	public boolean getPurge() {
		return Purge;
	}

	public void setRepositoryFolder(String value) {
		this.RepositoryFolder = value;
	}

	public String getRepositoryFolder() {
		return RepositoryFolder;
	}

	public void setLdapPermissions(String value) {
		this.LdapPermissions = value;
	}

	public String getLdapPermissions() {
		return LdapPermissions;
	}

	/**
	 * Callers holding an int must cast, and out-of-range values wrap silently: (short) 40000
	 * stores -25536, since 40000 - 65536 = -25536.
	 */
	public void setLdapRefreshPeriod(short value) {
		this.LdapRefreshPeriod = value;
	}

	public short getLdapRefreshPeriod() {
		return LdapRefreshPeriod;
	}

	/**
	 * Stores the reference as given; Timestamp is mutable, so later changes to the caller's object
	 * show through this field.
	 */
	public void setLdapLastRefreshTime(java.sql.Timestamp value) {
		this.LdapLastRefreshTime = value;
	}

	public java.sql.Timestamp getLdapLastRefreshTime() {
		return LdapLastRefreshTime;
	}

	public void setShowAdminResetProjectLockNote(boolean value) {
		this.showAdminResetProjectLockNote = value;
	}

	public boolean getShowAdminResetProjectLockNote() {
		return showAdminResetProjectLockNote;
	}

	/**
	 * Prints only the id, so an instance never given an id prints "0".
	 */
	public String toString() {
		return String.valueOf(getId());
	}
}
