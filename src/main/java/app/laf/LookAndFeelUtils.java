package app.laf;

import javax.swing.LookAndFeel;

/**
 * Look-and-feel tests of the painting code (app.table.RowNumberHeaderRenderer).
 */
public final class LookAndFeelUtils {

	private LookAndFeelUtils() {
	}

	/** Whether the look and feel is the platform's own (null is not). */
	public static boolean isNativeLookAndFeel(LookAndFeel laf) {
		return laf != null && laf.isNativeLookAndFeel();
	}
}
