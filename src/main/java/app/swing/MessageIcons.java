/*
 * Holds relative paths to the warning and info icon images.
 */
package app.swing;

public class MessageIcons {
	public static final String warningIconPath = "icons/warning.gif";
	public static final String infoIconPath = "icons/info.gif";
}
