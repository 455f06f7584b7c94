/*
 * Plain bean: every getter returns its field and every setter replaces it, with no parsing or
 * checks.
 */
package com.vp.vpserver.shared.admin;

/**
 * The database connection settings, as the setup wizard sends them and as WEB-INF/vpserver.properties
 * keeps them. Database types: 1 Oracle, 2 MySQL, 3 SQL Server, 4 PostgreSQL, 5 embedded.
 */
public class AdDatabaseSettingDTO {
	/**
	 * The setter accepts any int, including values outside the listed types. An instance where it
	 * was never set reads 0.
	 */
	private int dbType;
	/**
	 * The host, port and name fields and dbConnectionUrl are kept side by side. Changing this flag
	 * clears neither set.
	 */
	private boolean isDbConnectionUrl;
	private String dbHost;
	/**
	 * The port is a String, so nothing here checks that it is numeric or within 1 to 65535.
	 */
	private String dbPort;
	private String dbName;
	private String dbConnectionUrl;
	private String dbUser;
	/**
	 * The password is held in a plain String field and returned exactly as stored.
	 */
	private String dbPassword;

	public int getDbType() {
		return dbType;
	}

	public void setDbType(int dbType) {
		this.dbType = dbType;
	}

	/**
	 * The name getIsDbConnectionUrl keeps the bean property as isDbConnectionUrl. A getter named
	 * isDbConnectionUrl() would instead produce a boolean property dbConnectionUrl, clashing with
	 * the String property of the same name.
	 */
	public boolean getIsDbConnectionUrl() {
		return isDbConnectionUrl;
	}

	public void setIsDbConnectionUrl(boolean isDbConnectionUrl) {
		this.isDbConnectionUrl = isDbConnectionUrl;
	}

	public String getDbHost() {
		return dbHost;
	}

	public void setDbHost(String dbHost) {
		this.dbHost = dbHost;
	}

	public String getDbPort() {
		return dbPort;
	}

	public void setDbPort(String dbPort) {
		this.dbPort = dbPort;
	}

	public String getDbName() {
		return dbName;
	}

	public void setDbName(String dbName) {
		this.dbName = dbName;
	}

	public String getDbConnectionUrl() {
		return dbConnectionUrl;
	}

	public void setDbConnectionUrl(String dbConnectionUrl) {
		this.dbConnectionUrl = dbConnectionUrl;
	}

	public String getDbUser() {
		return dbUser;
	}

	public void setDbUser(String dbUser) {
		this.dbUser = dbUser;
	}

	public String getDbPassword() {
		return dbPassword;
	}

	public void setDbPassword(String dbPassword) {
		this.dbPassword = dbPassword;
	}
}
