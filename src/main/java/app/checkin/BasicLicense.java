package app.checkin;

/**
 * A per-user product licence (the forms column; StandardLicense and PersistedLicense hold the
 * infoart and tabular columns): a License read and written as its own type, signed with the account
 * email through SignedTokens. A token whose signature does not verify decodes to null, and load
 * then falls back to an Express licence.
 */
public class BasicLicense extends License {

	public void setEditionName(String name) {
		setEditionByName(name);
	}

	public String getEditionName() {
		return getEditionName(false);
	}

	public static int parseEdition(String name) {
		return editionCodeOf(name);
	}

	public static BasicLicense decode(String key, String encrypted) {
		return decode(key, encrypted, BasicLicense.class);
	}

	public static BasicLicense load(String key, String encrypted) {
		return load(key, encrypted, BasicLicense.class);
	}

	protected static <T extends BasicLicense> T load(String key, String encrypted, Class<T> type) {
		T licence = decode(key, encrypted, type);
		if (licence == null) {
			try {
				licence = type.getDeclaredConstructor().newInstance();
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException(e);
			}
			licence.setEdition(EDITION_EXPRESS);
			licence.setEmail(key);
		}
		return licence;
	}
}
