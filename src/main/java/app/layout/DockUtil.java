package app.layout;

import java.awt.Component;
import java.awt.Window;

import javax.swing.SwingUtilities;

/**
 * Helpers of the command-bar classes, with their run switches (0, the default, runs them
 * normally).
 */
final class DockUtil {

	/** Switch of the layout tasks and windows. */
	static int flag;
	/** Switch of the bar actions and menus. */
	static int mode;

	private DockUtil() {
	}

	/**
	 * Brings the window of the component up to date after a change of look and feel or profile:
	 * every component takes its UI again and the window is laid out and painted.
	 */
	static void refresh(Component container) {
		if (container == null) {
			return;
		}
		Window w = container instanceof Window ? (Window) container : SwingUtilities.getWindowAncestor(container);
		Component root = w != null ? w : container;
		SwingUtilities.updateComponentTreeUI(root);
		root.invalidate();
		root.validate();
		root.repaint();
	}
}
