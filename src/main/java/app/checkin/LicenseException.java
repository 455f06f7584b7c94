package app.checkin;

/**
 * Thrown by UserManager.authenticateUser from its password-expiry check of the user found; the
 * login reports it as "Password expired".
 */
public class LicenseException extends Exception {
	private static final long serialVersionUID = 1L;

	public LicenseException() {
		super();
	}

	public LicenseException(String message) {
		super(message);
	}
}
