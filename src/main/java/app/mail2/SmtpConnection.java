package app.mail2;

/**
 * The SMTP server a Mailer delivers through: host and port, and the credentials when the server
 * needs them (the internal server is used without).
 */
public class SmtpConnection {

	private final String host;
	private final int port;
	private final String username;
	private final String password;

	public SmtpConnection(String host, int port, String username, String password) {
		this.host = host;
		this.port = port;
		this.username = username;
		this.password = password;
	}

	public String getHost() {
		return host;
	}

	public int getPort() {
		return port;
	}

	public String getUsername() {
		return username;
	}

	public String getPassword() {
		return password;
	}

	public boolean isAuthRequired() {
		return username != null && username.length() > 0;
	}
}
