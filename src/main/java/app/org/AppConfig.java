package app.org;

/**
 * The server's feature switches, read as static fields. Each module whose code ships with the server
 * is switched on; the licence checks that gate each module stay where they are (LicenseManager2,
 * LicensePermissions).
 */
public class AppConfig {

	public static boolean taskEnabled = true;
	public static boolean ixrevanEnabled = true;
	public static boolean selriTiaEnabled = true;
	public static boolean ueXcelerEnabled = true;
	public static boolean queryEnabled = true;
	public static boolean publisherEnabled = true;
	public static boolean projectPermissionsEnabled = true;
	public static boolean configClientPermissionEnabled = true;

	public static boolean fcPublisher = publisherEnabled;
	public static boolean fcIxrevan = ixrevanEnabled;
	public static boolean fcUeXceler = ueXcelerEnabled;
	public static boolean fcQuery = queryEnabled;
	public static boolean fcConfigClientPermission = configClientPermissionEnabled;

	public static boolean supportTWPublish = publisherEnabled;
	public static boolean supportIxrevan = ixrevanEnabled;
	public static boolean supportUeXceler = ueXcelerEnabled;
	public static boolean supportQuery = queryEnabled;
	public static boolean supportTWConfigClientPermission = configClientPermissionEnabled;

	private AppConfig() {
	}
}
