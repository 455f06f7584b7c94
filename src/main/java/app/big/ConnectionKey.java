package app.big;

/**
 * Where the PostgreSQL "data studio" store lives: host, port, login, database and the folder
 * for stored files, as read from data-studio.properties. A key without a host means the store
 * is not configured.
 */
public class ConnectionKey {

	public final String host;
	public final String port;
	public final String username;
	public final String password;
	public final String database;
	public final String storageFolder;

	public ConnectionKey(String host, String port, String username, String password, String database, String storageFolder) {
		this.host = host;
		this.port = port;
		this.username = username;
		this.password = password;
		this.database = database;
		this.storageFolder = storageFolder;
	}

	/**
	 * The key used when no settings could be read: nothing configured.
	 */
	public static ConnectionKey createDefault() {
		return new ConnectionKey(null, null, null, null, null, null);
	}
}
