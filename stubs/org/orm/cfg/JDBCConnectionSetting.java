// Stand-in: replaces the outside org.orm library (not served by any registry); a small working
// replacement over Hibernate 5, written from this tree's call sites.
package org.orm.cfg;

/**
 * The JDBC connection of a PersistentManager: driver, URL, account and Hibernate dialect.
 */
public class JDBCConnectionSetting {
	private String driverClass;
	private String dialect;
	private String urlFormat;
	private String connectionURL;
	private String userName;
	private String password;
	private String databaseName;
	private String hostName;
	private String portNo;

	public JDBCConnectionSetting() {
	}

	/**
	 * @param urlFormat the URL with %1$s host, %2$s port and %3$s database name
	 */
	JDBCConnectionSetting(String driverClass, String dialect, String urlFormat, String portNo) {
		this.driverClass = driverClass;
		this.dialect = dialect;
		this.urlFormat = urlFormat;
		this.portNo = portNo;
	}

	public String getDriverClass() {
		return driverClass;
	}

	public String getDialect() {
		return dialect;
	}

	/** The URL set, else one made of the host name, port and database name. */
	public String getConnectionURL() {
		if (connectionURL == null && urlFormat != null && databaseName != null) {
			return String.format(urlFormat, hostName == null ? "localhost" : hostName, portNo, databaseName);
		}
		return connectionURL;
	}

	public void setConnectionURL(String connectionURL) {
		this.connectionURL = connectionURL;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setDatabaseName(String databaseName) {
		this.databaseName = databaseName;
	}

	public void setHostName(String hostName) {
		this.hostName = hostName;
	}

	public void setPortNo(String portNo) {
		this.portNo = portNo;
	}
}
