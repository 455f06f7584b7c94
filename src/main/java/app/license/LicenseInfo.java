package app.license;

import java.util.Date;

/**
 * What the key file's info.dat records of one key: serial number, licensee, product, version and
 * on-demand type, and whether the key is checked out to a client for offline use (since when, until
 * when, by whom, on which computer and IP). LicenseStore and LicenseManager call the checkout an
 * activation: setActivation stores the same fields that setExported reads back from the file, so
 * an activation survives a reload of the key file.
 */
public class LicenseInfo {
	private final String serialNo;
	private final String userName;
	private final String email;
	private final String productName;
	private final String productVersion;
	private final String ondemand;
	private boolean exported;
	private Date exportedDate;
	private long exportedExpiryDate = -1;
	private String exportedUser;
	private String exportedComputer;
	private String exportedIp;

	public LicenseInfo(String serialNo, String userName, String email, String productName, String productVersion, String ondemand) {
		this.serialNo = serialNo;
		this.userName = userName;
		this.email = email;
		this.productName = productName;
		this.productVersion = productVersion;
		this.ondemand = ondemand;
	}

	/**
	 * exportedExpiryDate -1 means the checkout never expires.
	 */
	public void setExported(boolean exported, Date exportedDate, long exportedExpiryDate, String exportedUser, String exportedComputer, String exportedIp) {
		this.exported = exported;
		this.exportedDate = exportedDate;
		this.exportedExpiryDate = exportedExpiryDate;
		this.exportedUser = exportedUser;
		this.exportedComputer = exportedComputer;
		this.exportedIp = exportedIp;
	}

	/**
	 * The checkout as LicenseStore.activateKey records it: start and end of the checkout, the two
	 * client details and the IP the key is bound to.
	 */
	public void setActivation(boolean activated, long startTime, long expiryTime, String customer, String boughtBy, String accessCode) {
		setExported(activated, new Date(startTime), expiryTime, customer, boughtBy, accessCode);
	}

	public void deactivate() {
		setExported(false, null, -1, null, null, null);
	}

	public String getSerialNo() {
		return serialNo;
	}

	public String getSerial() {
		return serialNo;
	}

	public String getUserName() {
		return userName;
	}

	public String getUser() {
		return userName;
	}

	public String getEmail() {
		return email;
	}

	public String getProductName() {
		return productName;
	}

	public String getProduct() {
		return productName;
	}

	public String getProductVersion() {
		return productVersion;
	}

	public String getOndemand() {
		return ondemand;
	}

	public String getType() {
		return ondemand;
	}

	public boolean isExported() {
		return exported;
	}

	public boolean isActivated() {
		return exported;
	}

	public Date getExportedDate() {
		return exportedDate;
	}

	public long getHardwareExpiry() {
		return exportedDate == null ? 0 : exportedDate.getTime();
	}

	public long getExportedExpiryDate() {
		return exportedExpiryDate;
	}

	public long getSoftwareExpiry() {
		return exportedExpiryDate;
	}

	public String getExportedUser() {
		return exportedUser;
	}

	public String getCustomer() {
		return exportedUser;
	}

	public String getExportedComputer() {
		return exportedComputer;
	}

	public String getBoughtBy() {
		return exportedComputer;
	}

	public String getExportedIp() {
		return exportedIp;
	}

	public String getAccessCode() {
		return exportedIp;
	}
}
