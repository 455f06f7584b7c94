package app.icon;

/**
 * Icon file names for security images; values must match resource file names exactly.
 */
public class SecurityIcons {

	/**
	 * A key for a file that corresponds to an icon for a login.
	 */
	public static final String LOGIN = "Security-Login.png";

	/**
	 * A key for a file that corresponds to an icon for a sniffer.
	 */
	public static final String SNIFFER = "Security-Sniffer.png";

	/**
	 * A key for a file that corresponds to an icon for a virus.
	 */
	public static final String VIRUS = "Security-Virus.png";

	/**
	 * A key for a file that corresponds to an icon for security.
	 */
	public static final String SECURITY = "Security-Security.png";

	/**
	 * A key for a file that corresponds to an icon for a hacker.
	 */
	public static final String HACKER = "Security-Hacker.png";

	/**
	 * A key for a file that corresponds to an icon for a alarm bell.
	 */
	public static final String ALARM = "Security-Alarm.png";

	/**
	 * A key for a file that corresponds to an icon for a shield.
	 */
	public static final String SHIELD = "Security-Shield.png";

}
