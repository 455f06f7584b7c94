/*
 * Eagerly created singleton whose flag is read once from the vpserver.disableLicenseChecking
 * system property. Only the exact value true disables checking, and later property changes are
 * ignored.
 */
package app.org;

public class LicenseCheckToggle {
	private static LicenseCheckToggle instance = new LicenseCheckToggle();
	
	private final boolean licenseCheckingDisabled = "true".equals(System.getProperty("vpserver.disableLicenseChecking"));
	
	private LicenseCheckToggle() {
	}
	
	public static LicenseCheckToggle getInstance() {
		return instance;
	}
	
	public boolean isLicenseCheckingDisabled() {
		return licenseCheckingDisabled;
	}
	
}
