package app.export2;

/**
 * What ServerExporter2.export writes: the web application folder the server runs from, the folder
 * the export goes to (null: VPServerExport in the working folder), whether the database records are
 * left out, whether the licence keys stay on this server (a backup) instead of being removed after
 * the export (a migration), and whether the content repository is exported too.
 */
public class ExportOptions {
	public final String webAppPath;
	public final boolean keepLicenseKeys;
	public final String outputDir;
	public final boolean skipDatabase;
	public final boolean exportContent;

	public ExportOptions(String webAppPath, boolean keepLicenseKeys, String outputDir, boolean skipDatabase, boolean exportContent) {
		this.webAppPath = webAppPath;
		this.keepLicenseKeys = keepLicenseKeys;
		this.outputDir = outputDir;
		this.skipDatabase = skipDatabase;
		this.exportContent = exportContent;
	}
}
