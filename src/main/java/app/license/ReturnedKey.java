package app.license;

/**
 * A key just released by a client; a renew from the same IP right after the release is answered
 * with the caller's return code instead of a failure.
 */
public class ReturnedKey {
	private final String serialNo;
	private final String ip;

	public ReturnedKey(String serialNo, String ip) {
		this.serialNo = serialNo;
		this.ip = ip;
	}

	public String getIp() {
		return ip;
	}

	@Override
	public String toString() {
		return serialNo + "@" + ip;
	}
}
