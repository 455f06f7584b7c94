/*
 * Holds one server's settings as a plain mutable bean: version and patch text, folder paths, proxy
 * and mail connection details, schema, data and ORM version markers, an instance count and a
 * tabular flag. Each field has a getter, and each except the id has a public setter. VPServerDAO
 * creates, loads and saves these objects. VPServerCriteria filters them by the same property names
 * that the PROP_ constants spell out.
 */
package com.vp.vpserver.server.model;

public class VPServer {

	// ORM
	private int Id;

	/**
	 * Private, so no other class can assign the key through this setter; a new instance keeps id 0
	 * unless the field is filled some other way.
	 */
	private void setId(int value) {
		Id = value;
	}

	public int getId() {
		return Id;
	}

	/**
	 * Returns the same value as getId under a second name, so both names always agree.
	 */
	public int getORMID() {
		return getId();
	}

	private String Version;

	public void setVersion(String value) {
		this.Version = value;
	}

	public String getVersion() {
		return Version;
	}

	private String Patch;

	public void setPatch(String value) {
		this.Patch = value;
	}

	public String getPatch() {
		return Patch;
	}

	/**
	 * Deprecated, yet still an ordinary property with public accessors, a PROP_ constant and a
	 * criteria expression. Removing it means touching all of them.
	 */
	@Deprecated
	private String OrganizationName;

	public void setOrganizationName(String value) {
		this.OrganizationName = value;
	}

	public String getOrganizationName() {
		return OrganizationName;
	}

	private String CharacterEncoding;

	public void setCharacterEncoding(String value) {
		this.CharacterEncoding = value;
	}

	public String getCharacterEncoding() {
		return CharacterEncoding;
	}

	private String FilesFolder;

	public void setFilesFolder(String value) {
		this.FilesFolder = value;
	}

	public String getFilesFolder() {
		return FilesFolder;
	}

	private String TempFolder;

	public void setTempFolder(String value) {
		this.TempFolder = value;
	}

	public String getTempFolder() {
		return TempFolder;
	}

	private String LogFolder;

	public void setLogFolder(String value) {
		this.LogFolder = value;
	}

	public String getLogFolder() {
		return LogFolder;
	}

	/**
	 * Boxed Boolean, so it is null until set. A caller that unboxes getProxyEnabled into a boolean
	 * gets a NullPointerException for an instance never configured.
	 */
	private Boolean ProxyEnabled;

	/**
	 * The primitive overload boxes and forwards, so both setters end at the same field.
	 */
	public void setProxyEnabled(boolean value) {
		setProxyEnabled(Boolean.valueOf(value));
	}

	public void setProxyEnabled(Boolean value) {
		this.ProxyEnabled = value;
	}

	public Boolean getProxyEnabled() {
		return ProxyEnabled;
	}

	private String ProxyHost;

	public void setProxyHost(String value) {
		this.ProxyHost = value;
	}

	public String getProxyHost() {
		return ProxyHost;
	}

	/**
	 * Boxed like MailPort, so it may be null. The int overload below boxes through Integer.valueOf
	 * and then delegates.
	 */
	private Integer ProxyPort;

	public void setProxyPort(int value) {
		setProxyPort(Integer.valueOf(value));
	}

	public void setProxyPort(Integer value) {
		this.ProxyPort = value;
	}

	public Integer getProxyPort() {
		return ProxyPort;
	}

	private String ProxyUsername;

	public void setProxyUsername(String value) {
		this.ProxyUsername = value;
	}

	public String getProxyUsername() {
		return ProxyUsername;
	}

	private String ProxyPassword;

	public void setProxyPassword(String value) {
		this.ProxyPassword = value;
	}

	public String getProxyPassword() {
		return ProxyPassword;
	}

	private String MailServerEmail;

	public void setMailServerEmail(String value) {
		this.MailServerEmail = value;
	}

	public String getMailServerEmail() {
		return MailServerEmail;
	}

	private String MailAdminEmail;

	public void setMailAdminEmail(String value) {
		this.MailAdminEmail = value;
	}

	public String getMailAdminEmail() {
		return MailAdminEmail;
	}

	private String MailHost;

	public void setMailHost(String value) {
		this.MailHost = value;
	}

	public String getMailHost() {
		return MailHost;
	}

	private Integer MailPort;

	public void setMailPort(int value) {
		setMailPort(Integer.valueOf(value));
	}

	public void setMailPort(Integer value) {
		this.MailPort = value;
	}

	public Integer getMailPort() {
		return MailPort;
	}

	private String MailUsername;

	public void setMailUsername(String value) {
		this.MailUsername = value;
	}

	public String getMailUsername() {
		return MailUsername;
	}

	private String MailPassword;

	public void setMailPassword(String value) {
		this.MailPassword = value;
	}

	public String getMailPassword() {
		return MailPassword;
	}

	private String SchemaVersion;

	public void setSchemaVersion(String value) {
		this.SchemaVersion = value;
	}

	public String getSchemaVersion() {
		return SchemaVersion;
	}

	private String DataVersion;

	public void setDataVersion(String value) {
		this.DataVersion = value;
	}

	public String getDataVersion() {
		return DataVersion;
	}

	private String ORMVersion;

	public void setORMVersion(String value) {
		this.ORMVersion = value;
	}

	public String getORMVersion() {
		return ORMVersion;
	}

	/**
	 * Starts at 0 and is a short, so it holds at most 32767; a larger count cannot be stored.
	 */
	private short NumOfInstance = 0;

	public void setNumOfInstance(short value) {
		this.NumOfInstance = value;
	}

	public short getNumOfInstance() {
		return NumOfInstance;
	}

	private String BgDataVersion;

	public void setBgDataVersion(String value) {
		this.BgDataVersion = value;
	}

	public String getBgDataVersion() {
		return BgDataVersion;
	}

	/**
	 * Primitive and false by default, so unlike ProxyEnabled it never reads as null. Its property
	 * name starts lower-case, unlike the rest.
	 */
	private boolean enableTabular = false;

	public void setEnableTabular(boolean value) {
		this.enableTabular = value;
	}

	public boolean getEnableTabular() {
		return enableTabular;
	}

	/**
	 * Does not throw RuntimeExceptions.
	 */
	@Override
	public String toString() {
		// Prints only the id, so an unsaved instance shows "0" and no setting appears in logs that
		// print the object.
		return String.valueOf(getId());
	}

	/**
	 * Each string must match its field name exactly, case included, such as the lower-case
	 * "enableTabular" at the end. VPServerCriteria repeats the same literals.
	 */
	public static final String PROP_ID = "Id";
	public static final String PROP_VERSION = "Version";
	public static final String PROP_PATCH = "Patch";
	public static final String PROP_ORGANIZATION_NAME = "OrganizationName";
	public static final String PROP_CHARACTER_ENCODING = "CharacterEncoding";
	public static final String PROP_FILES_FOLDER = "FilesFolder";
	public static final String PROP_TEMP_FOLDER = "TempFolder";
	public static final String PROP_LOG_FOLDER = "LogFolder";
	public static final String PROP_PROXY_ENABLED = "ProxyEnabled";
	public static final String PROP_PROXY_HOST = "ProxyHost";
	public static final String PROP_PROXY_PORT = "ProxyPort";
	public static final String PROP_PROXY_USERNAME = "ProxyUsername";
	public static final String PROP_PROXY_PASSWORD = "ProxyPassword";
	public static final String PROP_MAIL_SERVER_EMAIL = "MailServerEmail";
	public static final String PROP_MAIL_ADMIN_EMAIL = "MailAdminEmail";
	public static final String PROP_MAIL_HOST = "MailHost";
	public static final String PROP_MAIL_PORT = "MailPort";
	public static final String PROP_MAIL_USERNAME = "MailUsername";
	public static final String PROP_MAIL_PASSWORD = "MailPassword";
	public static final String PROP_SCHEMA_VERSION = "SchemaVersion";
	public static final String PROP_DATA_VERSION = "DataVersion";
	public static final String PROP_ORMVERSION = "ORMVersion";
	public static final String PROP_NUM_OF_INSTANCE = "NumOfInstance";
	public static final String PROP_BG_DATA_VERSION = "BgDataVersion";
	public static final String PROP_ENABLE_TABULAR = "enableTabular";
	

}
