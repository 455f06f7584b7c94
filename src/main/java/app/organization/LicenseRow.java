package app.organization;

/**
 * One user's licence columns as read by UpdateUserLicenseService.loadLicenseRows: the user id, the
 * account email and the encoded licence, online, forms, tabular and infoart licence columns.
 */
public class LicenseRow {
	private final int userId;
	private final String email;
	private final String license;
	private final String onlineLicense;
	private final String formsLicense;
	private final String tabularLicense;
	private final String infoartLicense;

	public LicenseRow(int userId, String email, String license, String onlineLicense, String formsLicense,
			String tabularLicense, String infoartLicense) {
		this.userId = userId;
		this.email = email;
		this.license = license;
		this.onlineLicense = onlineLicense;
		this.formsLicense = formsLicense;
		this.tabularLicense = tabularLicense;
		this.infoartLicense = infoartLicense;
	}

	public int getUserId() {
		return userId;
	}

	public String getEmail() {
		return email;
	}

	public String getLicense() {
		return license;
	}

	public String getOnlineLicense() {
		return onlineLicense;
	}

	public String getFormsLicense() {
		return formsLicense;
	}

	public String getTabularLicense() {
		return tabularLicense;
	}

	public String getInfoartLicense() {
		return infoartLicense;
	}
}
