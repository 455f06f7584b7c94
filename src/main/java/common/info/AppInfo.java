package common.info;

/**
 * The server's product version and build, as the code states them elsewhere (product version
 * "18.1", build "20260622").
 */
public class AppInfo {

	public static final String VERSION = "18.1";

	/** The version licences and stored data are compared with. */
	public static final String CURRENT_VERSION = VERSION;

	public static final String BUILD = "20260622";

	/** The client build a login requires (the build the sign-in compares the client's with). */
	public static final String REQUIRED_VERSION = BUILD;
}
