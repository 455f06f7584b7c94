package core.app;

/**
 * Stand-in for the licence client library's licence manager, which is not part of this program
 * and holds the licence types of the installed client and server licences. No licence is ever
 * installed here: both types answer 0, unlicensed.
 */
public class LicenseManager {
	/** The type of no licence. */
	public static final int UNLICENSED = 0;

	private static final LicenseManager INSTANCE = new LicenseManager();

	private LicenseManager() {
	}

	public static LicenseManager getInstance() {
		return INSTANCE;
	}

	/** The type of the installed licence: unlicensed. */
	public int getLicenseType() {
		return UNLICENSED;
	}

	/** The type of the server's licence: unlicensed. */
	public static int getServerLicenseType() {
		return UNLICENSED;
	}
}
