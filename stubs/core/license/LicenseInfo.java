package core.license;

/**
 * Stand-in for the licence library's parsed licence key (the library is not served by any
 * registry): made by LicenseParser only from a key whose signature checks out, which the stand-in
 * cannot check; see LicenseParser.
 */
public class LicenseInfo {
	private String licensee;

	public String getLicensee() {
		return licensee;
	}
}
