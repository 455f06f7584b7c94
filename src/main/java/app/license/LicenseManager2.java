package app.license;

import java.io.File;
import java.util.Date;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

import app.licensemanager.LicenseManagerException;
import v.AppLog.ErrorLogger;

/**
 * The server licence: the Teamwork or Publication licence files (*.zvpl) in the WEB-INF folder.
 * Those files are signed, and this code holds no key to verify them, so a file found there is
 * reported as an invalid licence and never makes the server licensed; with none the server is
 * unlicensed. Every limit and feature reads as unlicensed, no evaluation is offered, and online
 * activation is refused.
 */
public class LicenseManager2 {
	public static final String STATUS_NOT_FOUND = "License not found.";
	public static final String STATUS_INVALID = "Invalid license file.";

	private static final LicenseManager2 instance = new LicenseManager2();

	private File directory;
	private String edition;
	private long expiry;

	public static LicenseManager2 getInstance() {
		return instance;
	}

	public synchronized void load(File webInf) {
		directory = webInf;
		File[] files = licenseFiles(webInf);
		if (files.length > 0) {
			ErrorLogger.warn("[LicenseManager2] " + files.length + " licence file(s) in " + webInf
					+ " cannot be verified: the server stays unlicensed.");
		}
	}

	public void init(File webInf) {
		load(webInf);
	}

	public void initialize(File webInf) {
		load(webInf);
	}

	public void reload(File webInf) {
		load(webInf);
	}

	public void applyDirectory(String webInfPath) {
		if (webInfPath != null) {
			load(new File(webInfPath));
		}
	}

	public boolean hasLicense(File webInf) {
		return licenseFiles(webInf).length > 0;
	}

	public String getLicenseStatus(File webInf) {
		return hasLicense(webInf) ? STATUS_INVALID : STATUS_NOT_FOUND;
	}

	public synchronized String getLicenseStatus() {
		return directory == null ? STATUS_NOT_FOUND : getLicenseStatus(directory);
	}

	/** No licence file can be verified here, so the server licence is never valid. */
	public boolean isLicenseValid() {
		return false;
	}

	public boolean isValid() {
		return isLicenseValid();
	}

	public boolean isTeamworkLicensed() {
		return isLicenseValid();
	}

	public boolean isTeamworkEnabled() {
		return isLicenseValid();
	}

	public boolean isFileCommitEnabled() {
		return isLicenseValid();
	}

	public boolean isPerpetual() {
		return false;
	}

	/** No evaluation is offered without a verified licence source. */
	public boolean isEvalAvailable() {
		return false;
	}

	public boolean canEvaluate() {
		return isEvalAvailable();
	}

	/**
	 * Records the edition asked for (by name, e.g. "Teamwork Server Corporate"); it licenses
	 * nothing.
	 */
	public synchronized void setEdition(String edition) {
		this.edition = edition;
	}

	public void activate(String edition) {
		setEdition(edition);
		ErrorLogger.warn("[LicenseManager2] activation of " + edition + " needs a verified licence: refused.");
	}

	/** Online activation needs the vendor's licence server, which answers no: refused. */
	public boolean activateOnline(String email, String password, ServletContext context, HttpServletRequest request)
			throws LicenseManagerException {
		throw new LicenseManagerException("Online activation refused: no licence server is available.");
	}

	public void applyCredentials(String username, String password, ServletContext context, HttpServletRequest request) {
		ErrorLogger.warn("[LicenseManager2] online licence refresh refused: no licence server is available.");
	}

	/** Expiry of the user licence last seen at login; it does not license the server. */
	public synchronized void setExpiry(long expiry) {
		this.expiry = expiry;
	}

	public Date getExpiryDate() {
		return null;
	}

	public String getLicensee() {
		return null;
	}

	public String getSerialNo() {
		return null;
	}

	public String getDomain() {
		return null;
	}

	public String getSecondaryDomain() {
		return null;
	}

	public int getMaxUsers() {
		return 0;
	}

	public int getMaxProjects() {
		return 0;
	}

	public int getMaxDiagrams() {
		return 0;
	}

	public int getMaxStories() {
		return 0;
	}

	public int getLicenseCount() {
		return 0;
	}

	private static File[] licenseFiles(File webInf) {
		File[] files = webInf == null ? null : webInf.listFiles((dir, name) -> name.endsWith(".zvpl"));
		return files == null ? new File[0] : files;
	}
}
