package core.license;

/**
 * Stand-in for the licence library's key parser (the library is not served by any registry). A
 * licence key is signed by the licence issuer; the stand-in holds no key to verify the signature,
 * so it accepts no licence key: parse answers null for every text.
 */
public class LicenseParser {

	private LicenseParser() {
	}

	public static LicenseInfo parse(String licenseText) {
		return null;
	}
}
