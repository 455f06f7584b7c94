package app.org;

/**
 * The features this build of the server offers. Each is on; the fc* and support* names are the same
 * switches as the admin pages and the install wizard ask for them.
 */
public class AppConfig {
	public static final boolean publisherEnabled = true;
	public static final boolean ixrevanEnabled = true;
	public static final boolean ueXcelerEnabled = true;
	public static final boolean queryEnabled = true;
	public static final boolean selriTiaEnabled = true;
	public static final boolean taskEnabled = true;
	public static final boolean projectPermissionsEnabled = true;
	public static final boolean configClientPermissionEnabled = true;

	public static final boolean fcPublisher = publisherEnabled;
	public static final boolean fcIxrevan = ixrevanEnabled;
	public static final boolean fcUeXceler = ueXcelerEnabled;
	public static final boolean fcQuery = queryEnabled;
	public static final boolean fcConfigClientPermission = configClientPermissionEnabled;

	public static final boolean supportTWPublish = publisherEnabled;
	public static final boolean supportIxrevan = ixrevanEnabled;
	public static final boolean supportUeXceler = ueXcelerEnabled;
	public static final boolean supportQuery = queryEnabled;
	public static final boolean supportTWConfigClientPermission = configClientPermissionEnabled;
}
