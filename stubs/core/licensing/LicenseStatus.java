package core.licensing;

/**
 * Stand-in for the licence client library's answer to a floating-licence request (the library is
 * not served by any registry): a status code and the reason given with it.
 */
public class LicenseStatus {
	public static final int SUCCESS = 0;
	public static final int REFUSED = 1;

	private final int status;
	private final String message;

	public LicenseStatus(int status, String message) {
		this.status = status;
		this.message = message;
	}

	public int getStatus() {
		return status;
	}

	public String getMessage() {
		return message;
	}
}
