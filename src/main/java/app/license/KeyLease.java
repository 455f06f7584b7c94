package app.license;

/**
 * A key handed out by LicenseServer: when it was last requested or renewed, by which computer, and
 * the renew interval; a lease not renewed within two intervals is taken back.
 */
public class KeyLease {
	public final long timestamp;
	public final String serialNo;
	public final String computerName;
	public final long renewInterval;

	public KeyLease(long timestamp, String serialNo, String computerName, long renewInterval) {
		this.timestamp = timestamp;
		this.serialNo = serialNo;
		this.computerName = computerName;
		this.renewInterval = renewInterval;
	}
}
