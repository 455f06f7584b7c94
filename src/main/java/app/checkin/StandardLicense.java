package app.checkin;

/**
 * The per-user infoart licence column: a BasicLicense read and written as its own type.
 */
public class StandardLicense extends BasicLicense {

	/** A member of an organization's account, its edition, and whether the member uses a personal account instead or the leader's is unavailable. */
	private boolean subUser;
	private int orgEdition;
	private boolean personalAccount;
	private boolean leaderUnavailable;

	public boolean isSubUser() {
		return subUser;
	}

	public int getOrgEdition() {
		return orgEdition;
	}

	public boolean usesPersonalAccount() {
		return personalAccount;
	}

	public boolean isLeaderUnavailable() {
		return leaderUnavailable;
	}

	public static StandardLicense decode(String key, String encrypted) {
		return decode(key, encrypted, StandardLicense.class);
	}

	public static StandardLicense load(String key, String encrypted) {
		return load(key, encrypted, StandardLicense.class);
	}
}
