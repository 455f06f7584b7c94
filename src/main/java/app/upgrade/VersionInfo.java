package app.upgrade;

/**
 * Holder for the three version strings that ReadVersionsWork reads from VPServer.
 */
class VersionInfo {

	String schemaVersion;
	String dataVersion;
	String ormVersion;
}
