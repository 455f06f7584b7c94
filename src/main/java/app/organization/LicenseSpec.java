package app.organization;

/**
 * The licence a new organization's manager gets from Cloud Central's create request: its
 * activation code, edition name and end date.
 */
public class LicenseSpec {
	public final String key;
	public final String edition;
	public final ExpiryDate term;

	public LicenseSpec(String key, String edition, ExpiryDate term) {
		this.key = key;
		this.edition = edition;
		this.term = term;
	}
}
