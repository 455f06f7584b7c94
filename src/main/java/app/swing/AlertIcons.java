package app.swing;

/**
 * Default Icons for the alert.
 */
public class AlertIcons {
	/**
	 * default warning icon path.
	 */
	public static final String warningIconPath = "icons/warning.gif";
	/**
	 * default info icon path.
	 */
	public static final String infoIconPath = "icons/info.gif";
}
