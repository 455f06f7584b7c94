package common.vux;

/** What a UeXceler document needs before it is opened. */
public final class DocumentUtil {
	private DocumentUtil() {
	}

	/**
	 * Registers the SQLite driver the document is read and written with: inside the web
	 * application DriverManager does not find drivers of the application's own libraries.
	 */
	public static void prepare(ExportDocument document) {
		try {
			Class.forName("org.sqlite.JDBC");
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException("SQLite driver missing", e);
		}
	}
}
