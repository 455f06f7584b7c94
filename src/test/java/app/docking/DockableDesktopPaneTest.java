/*
 * Checks that DockableDesktopPane keeps a BorderLayout whatever layout is set on it. It also
 * checks that views added to its manager end up inside the desktop, and that disposing the manager
 * detaches its views and can be repeated without error.
 */
package app.docking;

import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class DockableDesktopPaneTest {

	@Test
	void aDesktopKeepsTheLayoutOfItsManagerShowsItsViewsAndReleasesItOnce() {
		DockableDesktopPane desktop = new DockableDesktopPane();
		desktop.setLayout(new FlowLayout());
		assertTrue(desktop.getLayout() instanceof BorderLayout);

		DockingConstants manager = (DockingConstants) desktop.getDockingManager();
		DockableComponent view = new DockableComponent("tree");
		manager.addDockable(view);
		assertTrue(SwingUtilities.isDescendingFrom(view, desktop));

		desktop.disposeDockingManager();
		assertNull(desktop.getDockingManager());
		assertTrue(view.getDockingManager() == null);
		// A second dispose, made after the manager is already gone, must not throw.
		desktop.disposeDockingManager();
	}
}
