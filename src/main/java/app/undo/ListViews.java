package app.undo;

import javax.swing.JList;

/**
 * Shows a list's rows again after its model changed without telling it (rows moved within the
 * same items).
 */
final class ListViews {

	private ListViews() {
	}

	/** Lays the list's rows out again and repaints it. */
	static void refresh(JList list) {
		list.revalidate();
		list.repaint();
	}
}
