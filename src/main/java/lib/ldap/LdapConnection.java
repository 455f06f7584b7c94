package lib.ldap;

/**
 * Where an LDAP server is reached: host, port (as text) and whether over SSL. Its URL is
 * "ldap://host:port", or "ldaps://host:port" for a secure connection.
 */
public class LdapConnection {
	private String host;
	private String port;
	private boolean secureConnection;

	public String getHost() {
		return host;
	}

	public void setHost(String host) {
		this.host = host;
	}

	public String getPort() {
		return port;
	}

	public void setPort(String port) {
		this.port = port;
	}

	public boolean isSecureConnection() {
		return secureConnection;
	}

	public void setSecureConnection(boolean secureConnection) {
		this.secureConnection = secureConnection;
	}

	public String getUrl() {
		return (secureConnection ? "ldaps://" : "ldap://") + host + (port == null || port.isEmpty() ? "" : ":" + port);
	}
}
