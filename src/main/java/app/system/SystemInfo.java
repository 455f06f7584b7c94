package app.system;

import javax.swing.JTabbedPane;

/**
 * Facts about the running Java platform that the Swing code branches on.
 */
public final class SystemInfo {

	private static Boolean tabComponentSupported;

	private SystemInfo() {
	}

	/**
	 * Whether tabbed panes take a component in place of a tab's title and icon
	 * (JTabbedPane.getTabComponentAt, Java 6 on). Looked up once.
	 */
	public static synchronized boolean isTabComponentSupported() {
		if (tabComponentSupported == null) {
			boolean supported;
			try {
				JTabbedPane.class.getMethod("getTabComponentAt", int.class);
				supported = true;
			} catch (NoSuchMethodException e) {
				supported = false;
			}
			tabComponentSupported = Boolean.valueOf(supported);
		}
		return tabComponentSupported.booleanValue();
	}
}
