package app.licensemanager;

/**
 * Thrown by LicenseManager2 when an activation cannot be carried out.
 */
public class LicenseManagerException extends Exception {

	public LicenseManagerException(String message) {
		super(message);
	}
}
