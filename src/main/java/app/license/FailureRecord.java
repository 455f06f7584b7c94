package app.license;

/**
 * One refused key request, queued by LicenseServer for FailureNotifier's mail to the administrator.
 * The action is the failure code (2 no key for the product, 3 all keys in use, 4 error).
 */
public class FailureRecord {
	private final int action;
	private final String productName;
	private final String productVersion;
	private final String clientIp;
	private final String userName;
	private final String computerName;
	private final long time;
	private String failureInfo;

	public FailureRecord(int action, String productName, String productVersion, String clientIp, String userName, String computerName, long time) {
		this.action = action;
		this.productName = productName;
		this.productVersion = productVersion;
		this.clientIp = clientIp;
		this.userName = userName;
		this.computerName = computerName;
		this.time = time;
	}

	public void setFailureInfo(String failureInfo) {
		this.failureInfo = failureInfo;
	}

	public String getProductName() {
		return productName;
	}

	public String getProductVersion() {
		return productVersion;
	}

	public String getClientIp() {
		return clientIp;
	}

	public String getUserName() {
		return userName;
	}

	public String getComputerName() {
		return computerName;
	}

	public long getTime() {
		return time;
	}

	@Override
	public String toString() {
		return action + " " + productName + " " + productVersion + " " + clientIp + ": " + failureInfo;
	}
}
