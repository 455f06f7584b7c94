/*
 * Mutable bean whose getters and setters pass values through without checks. Nothing here enforces
 * which fields must be filled together: a setting can hold mail server values with no proxy
 * values, or migration paths with a zero migration version.
 */
package com.vp.vpserver.shared.admin;

/**
 * What the setup wizard posts to install the server: the database settings, the organization and its
 * administrator, the products to enable, and for a restore the export files found beside the server.
 */
public class AdInstallContextDTO {
	/**
	 * The nested AdDatabaseSettingDTO is held by reference, so changes made through getDbSetting
	 * show in this object.
	 */
	private AdDatabaseSettingDTO dbSetting;
	private String orgName;
	private String serverBaseUrl;
	private String serverEmail;
	/**
	 * teamwork, license and update are Boolean wrappers initialised to false, so they read false
	 * rather than null until set. A setter can still store null, and unboxing that value throws
	 * NullPointerException.
	 */
	private Boolean teamwork = false;
	private Boolean license = false;
	private Boolean update = false;
	private String repositoryFolder;
	private String adminEmail;
	private String adminPassword;
	/**
	 * This flag is separate from adminPassword, and setting one does not change the other. The
	 * class does no encoding of its own.
	 */
	private boolean adminPasswordEncoded;
	private String floatingLicenseKey;
	/**
	 * evaluate is a primitive boolean, so it reads false when never set.
	 */
	private boolean evaluate;
	private String licenseUploadId;
	private String migrationDataZipFileName;
	/**
	 * File names and absolute paths are separate fields, and setting a name does not fill in the
	 * path. The content archive has only an absolute path field.
	 */
	private String migrationDataZipFileAbsolutePath;
	private String migrationProjectZipFileName;
	private String migrationProjectZipFileAbsolutePath;
	private String migrationContentZipFileAbsolutePath;
	/**
	 * migrationVersion and the two counts below are ints that read 0 when unset, so an unset value
	 * cannot be told apart from a real zero.
	 */
	private int migrationVersion;
	/**
	 * It is read through getMigrationSkipTWRepository rather than an is-prefixed getter. Bean
	 * introspection still names the property migrationSkipTWRepository, as it does for
	 * getAdminPasswordEncoded.
	 */
	private boolean migrationSkipTWRepository;
	private String migrationOldTWRepositoryFolder;
	private int migrationOldTWRepositoryProjectsFolderChildCount;
	private int migrationTWRepositoryFileCount;
	private String mailServerHost;
	/**
	 * Ports here, both mailServerPort and proxyPort, are Strings stored without any numeric or
	 * range check.
	 */
	private String mailServerPort;
	private String mailServerUsername;
	/**
	 * The mail and proxy passwords, like adminPassword, are plain Strings returned as stored.
	 */
	private String mailServerPassword;
	/**
	 * licenseServerConfigureMailServer and updateUseProxy are Boolean wrappers with no
	 * initialiser, so unlike teamwork they start as null. An unboxing use such as if
	 * (ctx.getUpdateUseProxy()) throws NullPointerException until a value is set.
	 */
	private Boolean licenseServerConfigureMailServer;
	private Boolean updateUseProxy;
	private String proxyHost;
	private String proxyPort;
	private String proxyUsername;
	private String proxyPassword;

	public AdDatabaseSettingDTO getDbSetting() {
		return dbSetting;
	}

	public void setDbSetting(AdDatabaseSettingDTO dbSetting) {
		this.dbSetting = dbSetting;
	}

	public String getOrgName() {
		return orgName;
	}

	public void setOrgName(String orgName) {
		this.orgName = orgName;
	}

	public String getServerBaseUrl() {
		return serverBaseUrl;
	}

	public void setServerBaseUrl(String serverBaseUrl) {
		this.serverBaseUrl = serverBaseUrl;
	}

	public String getServerEmail() {
		return serverEmail;
	}

	public void setServerEmail(String serverEmail) {
		this.serverEmail = serverEmail;
	}

	public Boolean getTeamwork() {
		return teamwork;
	}

	public void setTeamwork(Boolean teamwork) {
		this.teamwork = teamwork;
	}

	public Boolean getLicense() {
		return license;
	}

	public void setLicense(Boolean license) {
		this.license = license;
	}

	public Boolean getUpdate() {
		return update;
	}

	public void setUpdate(Boolean update) {
		this.update = update;
	}

	public String getRepositoryFolder() {
		return repositoryFolder;
	}

	public void setRepositoryFolder(String repositoryFolder) {
		this.repositoryFolder = repositoryFolder;
	}

	public String getAdminEmail() {
		return adminEmail;
	}

	public void setAdminEmail(String adminEmail) {
		this.adminEmail = adminEmail;
	}

	public String getAdminPassword() {
		return adminPassword;
	}

	public void setAdminPassword(String adminPassword) {
		this.adminPassword = adminPassword;
	}

	public boolean getAdminPasswordEncoded() {
		return adminPasswordEncoded;
	}

	public void setAdminPasswordEncoded(boolean adminPasswordEncoded) {
		this.adminPasswordEncoded = adminPasswordEncoded;
	}

	public String getFloatingLicenseKey() {
		return floatingLicenseKey;
	}

	public void setFloatingLicenseKey(String floatingLicenseKey) {
		this.floatingLicenseKey = floatingLicenseKey;
	}

	public boolean isEvaluate() {
		return evaluate;
	}

	public void setEvaluate(boolean evaluate) {
		this.evaluate = evaluate;
	}

	public String getLicenseUploadId() {
		return licenseUploadId;
	}

	public void setLicenseUploadId(String licenseUploadId) {
		this.licenseUploadId = licenseUploadId;
	}

	public String getMigrationDataZipFileName() {
		return migrationDataZipFileName;
	}

	public void setMigrationDataZipFileName(String migrationDataZipFileName) {
		this.migrationDataZipFileName = migrationDataZipFileName;
	}

	public String getMigrationDataZipFileAbsolutePath() {
		return migrationDataZipFileAbsolutePath;
	}

	public void setMigrationDataZipFileAbsolutePath(String migrationDataZipFileAbsolutePath) {
		this.migrationDataZipFileAbsolutePath = migrationDataZipFileAbsolutePath;
	}

	public String getMigrationProjectZipFileName() {
		return migrationProjectZipFileName;
	}

	public void setMigrationProjectZipFileName(String migrationProjectZipFileName) {
		this.migrationProjectZipFileName = migrationProjectZipFileName;
	}

	public String getMigrationProjectZipFileAbsolutePath() {
		return migrationProjectZipFileAbsolutePath;
	}

	public void setMigrationProjectZipFileAbsolutePath(String migrationProjectZipFileAbsolutePath) {
		this.migrationProjectZipFileAbsolutePath = migrationProjectZipFileAbsolutePath;
	}

	public String getMigrationContentZipFileAbsolutePath() {
		return migrationContentZipFileAbsolutePath;
	}

	public void setMigrationContentZipFileAbsolutePath(String migrationContentZipFileAbsolutePath) {
		this.migrationContentZipFileAbsolutePath = migrationContentZipFileAbsolutePath;
	}

	public int getMigrationVersion() {
		return migrationVersion;
	}

	public void setMigrationVersion(int migrationVersion) {
		this.migrationVersion = migrationVersion;
	}

	public boolean getMigrationSkipTWRepository() {
		return migrationSkipTWRepository;
	}

	public void setMigrationSkipTWRepository(boolean migrationSkipTWRepository) {
		this.migrationSkipTWRepository = migrationSkipTWRepository;
	}

	public String getMigrationOldTWRepositoryFolder() {
		return migrationOldTWRepositoryFolder;
	}

	public void setMigrationOldTWRepositoryFolder(String migrationOldTWRepositoryFolder) {
		this.migrationOldTWRepositoryFolder = migrationOldTWRepositoryFolder;
	}

	public int getMigrationOldTWRepositoryProjectsFolderChildCount() {
		return migrationOldTWRepositoryProjectsFolderChildCount;
	}

	public void setMigrationOldTWRepositoryProjectsFolderChildCount(int migrationOldTWRepositoryProjectsFolderChildCount) {
		this.migrationOldTWRepositoryProjectsFolderChildCount = migrationOldTWRepositoryProjectsFolderChildCount;
	}

	public int getMigrationTWRepositoryFileCount() {
		return migrationTWRepositoryFileCount;
	}

	public void setMigrationTWRepositoryFileCount(int migrationTWRepositoryFileCount) {
		this.migrationTWRepositoryFileCount = migrationTWRepositoryFileCount;
	}

	public String getMailServerHost() {
		return mailServerHost;
	}

	public void setMailServerHost(String mailServerHost) {
		this.mailServerHost = mailServerHost;
	}

	public String getMailServerPort() {
		return mailServerPort;
	}

	public void setMailServerPort(String mailServerPort) {
		this.mailServerPort = mailServerPort;
	}

	public String getMailServerUsername() {
		return mailServerUsername;
	}

	public void setMailServerUsername(String mailServerUsername) {
		this.mailServerUsername = mailServerUsername;
	}

	public String getMailServerPassword() {
		return mailServerPassword;
	}

	public void setMailServerPassword(String mailServerPassword) {
		this.mailServerPassword = mailServerPassword;
	}

	public Boolean getLicenseServerConfigureMailServer() {
		return licenseServerConfigureMailServer;
	}

	public void setLicenseServerConfigureMailServer(Boolean licenseServerConfigureMailServer) {
		this.licenseServerConfigureMailServer = licenseServerConfigureMailServer;
	}

	public Boolean getUpdateUseProxy() {
		return updateUseProxy;
	}

	public void setUpdateUseProxy(Boolean updateUseProxy) {
		this.updateUseProxy = updateUseProxy;
	}

	public String getProxyHost() {
		return proxyHost;
	}

	public void setProxyHost(String proxyHost) {
		this.proxyHost = proxyHost;
	}

	public String getProxyPort() {
		return proxyPort;
	}

	public void setProxyPort(String proxyPort) {
		this.proxyPort = proxyPort;
	}

	public String getProxyUsername() {
		return proxyUsername;
	}

	public void setProxyUsername(String proxyUsername) {
		this.proxyUsername = proxyUsername;
	}

	public String getProxyPassword() {
		return proxyPassword;
	}

	public void setProxyPassword(String proxyPassword) {
		this.proxyPassword = proxyPassword;
	}
}
