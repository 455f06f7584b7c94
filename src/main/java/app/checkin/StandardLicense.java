package app.checkin;

/**
 * The per-user infoart licence column: a BasicLicense read and written as its own type.
 */
public class StandardLicense extends BasicLicense {

	public static StandardLicense decode(String key, String encrypted) {
		return decode(key, encrypted, StandardLicense.class);
	}

	public static StandardLicense load(String key, String encrypted) {
		return load(key, encrypted, StandardLicense.class);
	}
}
