package app.core;

/**
 * Process-wide switches shared by the controls' painting code.
 */
public final class GlobalFlags {

	/** Read and flipped by ui.menu.ListItemsUI while it paints. */
	public static boolean toggle;

	private GlobalFlags() {
	}
}
