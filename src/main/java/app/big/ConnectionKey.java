package app.big;

/**
 * Where the PostgreSQL "data studio" store lives: host, port, login, database (catalog) and the
 * folder the published diagram images go to, as read from data-studio.properties. A key without
 * a host means the store is not configured.
 */
public class ConnectionKey {

	public final String host;
	public final String port;
	public final String username;
	public final String password;
	public final String catalog;
	public final String diagramImageFolder;

	public ConnectionKey(String host, String port, String username, String password, String catalog, String diagramImageFolder) {
		this.host = host;
		this.port = port;
		this.username = username;
		this.password = password;
		this.catalog = catalog;
		this.diagramImageFolder = diagramImageFolder;
	}

	/**
	 * The key used when no settings could be read: nothing configured.
	 */
	public static ConnectionKey createDefault() {
		return new ConnectionKey(null, null, null, null, null, null);
	}

	/**
	 * The key of a command-line run: the same postgres.* and storage.folder settings as the
	 * server's data-studio.properties, read from system properties (-Dpostgres.host=...).
	 */
	public static ConnectionKey defaultKey() {
		return new ConnectionKey(System.getProperty("postgres.host"), System.getProperty("postgres.port"),
				System.getProperty("postgres.username"), System.getProperty("postgres.password"),
				System.getProperty("postgres.database"), System.getProperty("storage.folder"));
	}
}
