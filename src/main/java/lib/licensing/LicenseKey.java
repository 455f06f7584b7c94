package lib.licensing;

import java.util.Date;

/**
 * A floating-licence key: what its signed key record says (serial number, product, version,
 * licensee, edition, issue and expiry time) and the server's lease of it to a client (IP, computer,
 * user, when acquired, until when it is held). A key is made only by {@link lib.keys.KeyRecordCodec}
 * from a key record whose signature it could verify; see there.
 */
public class LicenseKey {
	private String serialNo;
	private String productName;
	private String productVersion;
	private String userName;
	private String email;
	private String ondemand;
	private String keyType;
	private String edition;
	private String issuedTime;
	private String expiryTime;
	private long expiry;
	private boolean checkoutAllowed;
	private String encoded;

	private String accessCode;
	private String ip;
	private String lastIp;
	private String clientName;
	private String computerName;
	private long acquiredTime;
	private long renewInterval;
	private long leaseTime;

	public String getSerialNo() {
		return serialNo;
	}

	public String getSerial() {
		return serialNo;
	}

	public String getProductName() {
		return productName;
	}

	public String getProductVersion() {
		return productVersion;
	}

	/**
	 * LicenseManager.findLicense passes the requested product version: a key serves only the
	 * version it was issued for.
	 */
	public boolean matchesHardware(String version) {
		return version != null && version.equals(productVersion);
	}

	public String getUserName() {
		return userName;
	}

	public String getEmail() {
		return email;
	}

	public String getOndemand() {
		return ondemand;
	}

	public String getKeyType() {
		return keyType;
	}

	public String getEdition() {
		return edition;
	}

	public String getIssuedTime() {
		return issuedTime;
	}

	public String getExpiryTime() {
		return expiryTime;
	}

	/**
	 * When the key itself expires (milliseconds); an expired key is never handed out.
	 */
	public long getExpiry() {
		return expiry;
	}

	public boolean isCheckoutAllowed() {
		return checkoutAllowed;
	}

	/**
	 * The key record as read, written back unchanged by the codec.
	 */
	public String getEncoded() {
		return encoded;
	}

	public String getAccessCode() {
		return accessCode;
	}

	public void setAccessCode(String accessCode) {
		this.accessCode = accessCode;
	}

	/**
	 * A key leased to a client is disabled for every other request until its lease time passes.
	 */
	public boolean isDisabled() {
		return leaseTime > System.currentTimeMillis();
	}

	/**
	 * Until when the key is held (milliseconds); 0 or any past time frees it.
	 */
	public void setLeaseTime(long leaseTime) {
		this.leaseTime = leaseTime;
	}

	/**
	 * Leases the key to a client for two renew intervals.
	 */
	public void recordRequest(String ip, String clientName, String computerName, long renewInterval) {
		this.ip = ip;
		this.lastIp = ip;
		this.clientName = clientName;
		this.computerName = computerName;
		this.renewInterval = renewInterval;
		this.acquiredTime = System.currentTimeMillis();
		this.leaseTime = this.acquiredTime + 2 * renewInterval;
	}

	public void setRenewTime(long renewTime) {
		this.leaseTime = renewTime + 2 * renewInterval;
	}

	/**
	 * The IP the key is leased to; LicenseManager.setExpiry compares it as the key's hardware id.
	 */
	public String getIp() {
		return ip;
	}

	public String getHardwareId() {
		return ip;
	}

	public String getClientIp() {
		return ip;
	}

	public String getClientIP() {
		return ip;
	}

	public String getLastIp() {
		return lastIp;
	}

	public String getClientName() {
		return clientName;
	}

	public String getComputerName() {
		return computerName;
	}

	public long getAcquiredTime() {
		return acquiredTime;
	}

	public Date getAcquiredSince() {
		return new Date(acquiredTime);
	}
}
