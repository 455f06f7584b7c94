package common.info;

/**
 * The server's product version and build, as the code states them elsewhere (product version
 * "18.1", build "20260622").
 */
public class AppInfo {

	public static final String VERSION = "18.1";

	/** The version licences and stored data are compared with. */
	public static final String CURRENT_VERSION = VERSION;

	/** The version a client of the same server line sends: only its build may then differ. */
	public static final String TEAMWORK_TYPE = VERSION;

	/** The content version a session's department carries (see EmbeddedUrlBuilder.addProjectParameters). */
	public static final String DEPARTMENT = VERSION;

	public static final String BUILD = "20260622";

	/** The build a web login gives as the one it requires: the server's own (see app.teamwork.LoginHelper). */
	public static final String EDITION = BUILD;

	/** The version an embedded viewer must have to open the server's content: the server's own. */
	public static final String REQUIRED_VERSION = VERSION;

	/** The build clients are asked to update to. */
	public static final String BUILD_VERSION = BUILD;

	/** Put before the product build number in the system information; none (TeamworkServerImpl shows the number bare). */
	public static final String BUILD_NUMBER_PREFIX = "";

	/** The product series licences are issued for: the desktop client's default series ('u', as LoginHandler takes it). */
	public static final char SERIES = 'u';
}
