package app.license;

/**
 * A server licence file (*.zvpl, Teamwork or Publication) as LicenseManager.loadLicense reads it
 * once its signature checks out: the licence key it carries, when it expires (milliseconds, -1 for
 * never) and whether it is valid. No licence file can be verified in this build (see
 * LicenseManager.loadLicense), so no instance is ever made from a file.
 */
public class License {
	private String key;
	private long expiry;
	private boolean valid;

	public boolean isValid() {
		return valid;
	}

	public long getExpiry() {
		return expiry;
	}

	public long getExpiryDate() {
		return expiry;
	}

	public String getKey() {
		return key;
	}
}
