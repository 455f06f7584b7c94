package lib.licensing;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Date;
import java.util.Properties;

/**
 * One line of the floating-licence server's key list: either a key the server holds (with its
 * lease) or a key checked out to a client for offline use, which the server only knows by the
 * details recorded at checkout.
 */
public class KeyRecord {
	private final LicenseKey licenseKey;
	private final String serialNo;
	private final String productName;
	private final String version;
	private final String licenseEmail;
	private final String username;
	private final String licenseType;
	private final String clientName;
	private final String computerName;
	private final String boundIp;
	private final long acquiredSince;
	private final String accessCode;

	/**
	 * A key held by the server; the record reads through to the key, so later changes to the key
	 * (its access code, its lease) show in the record.
	 */
	public KeyRecord(LicenseKey licenseKey) {
		this.licenseKey = licenseKey;
		this.serialNo = null;
		this.productName = null;
		this.version = null;
		this.licenseEmail = null;
		this.username = null;
		this.licenseType = null;
		this.clientName = null;
		this.computerName = null;
		this.boundIp = null;
		this.acquiredSince = 0;
		this.accessCode = null;
	}

	/**
	 * A checked-out key, from what the key file records of it (LicenseInfo): serial number,
	 * product, version, licensee e-mail and name, licence type, the client and computer it went to,
	 * the IP it is bound to, when the checkout started, and the access code.
	 */
	public KeyRecord(String serialNo, String productName, String version, String licenseEmail, String username, String licenseType,
			String clientName, String computerName, String boundIp, long acquiredSince, String accessCode) {
		this.licenseKey = null;
		this.serialNo = serialNo;
		this.productName = productName;
		this.version = version;
		this.licenseEmail = licenseEmail;
		this.username = username;
		this.licenseType = licenseType;
		this.clientName = clientName;
		this.computerName = computerName;
		this.boundIp = boundIp;
		this.acquiredSince = acquiredSince;
		this.accessCode = accessCode;
	}

	/**
	 * The key held by the server, or null for a checked-out key.
	 */
	public LicenseKey getLicenseKey() {
		return licenseKey;
	}

	public LicenseKey getLease() {
		return licenseKey;
	}

	/**
	 * A held key is in use while it is leased; a checked-out key is in use by the client that has
	 * it.
	 */
	public boolean isInUse() {
		return licenseKey == null || licenseKey.isDisabled();
	}

	public boolean isRequested() {
		return isInUse();
	}

	public String getSerialNo() {
		return licenseKey != null ? licenseKey.getSerialNo() : serialNo;
	}

	public String getProductName() {
		return licenseKey != null ? licenseKey.getProductName() : productName;
	}

	public String getProduct() {
		return getProductName();
	}

	public String getVersion() {
		return licenseKey != null ? licenseKey.getProductVersion() : version;
	}

	public String getLicenseType() {
		return licenseKey != null ? licenseKey.getOndemand() : licenseType;
	}

	public String getOnDemandName() {
		return getLicenseType();
	}

	public String getUsername() {
		return licenseKey != null ? licenseKey.getUserName() : username;
	}

	public String getLicenseEmail() {
		return licenseKey != null ? licenseKey.getEmail() : licenseEmail;
	}

	public String getAccessCode() {
		return licenseKey != null ? licenseKey.getAccessCode() : accessCode;
	}

	public String getBoundIp() {
		return licenseKey != null ? licenseKey.getIp() : boundIp;
	}

	public String getClientIp() {
		return getBoundIp();
	}

	public String getClientIP() {
		return getBoundIp();
	}

	public String getClientName() {
		return licenseKey != null ? licenseKey.getClientName() : clientName;
	}

	public Date getAcquiredSince() {
		return licenseKey != null ? licenseKey.getAcquiredSince() : new Date(acquiredSince);
	}

	/**
	 * The ".keyinfo" entry LicenseServer writes for a checked-out key in its export: the recorded
	 * details as properties text.
	 */
	public static byte[] toBytes(KeyRecord rec) throws IOException {
		Properties p = new Properties();
		put(p, "serialNo", rec.getSerialNo());
		put(p, "productName", rec.getProductName());
		put(p, "version", rec.getVersion());
		put(p, "licenseType", rec.getLicenseType());
		put(p, "username", rec.getUsername());
		put(p, "clientName", rec.getClientName());
		put(p, "computerName", rec.computerName);
		put(p, "boundIp", rec.getBoundIp());
		put(p, "acquiredSince", String.valueOf(rec.getAcquiredSince().getTime()));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		p.store(out, null);
		return out.toByteArray();
	}

	private static void put(Properties p, String name, String value) {
		if (value != null)
			p.setProperty(name, value);
	}
}
