/*
 * Tests Flags, the title pane of a DockableComponent, through its buttons. The first test
 * registers the view with the manager of a DockableDesktopPane. It clicks maximize on and off,
 * renames the view and closes it, checking the effect on the view and the manager after each step.
 * The second test builds a pane for a view with no manager and checks which buttons show for a
 * closable flag and a button bit mask. The theme keys the pane reads are set before all tests and
 * removed after.
 */
package app.menubar;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Proxy;

import javax.swing.JLabel;
import javax.swing.UIManager;
import javax.swing.plaf.InsetsUIResource;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.docking.DockableComponent;
import app.docking.DockableDesktopPane;
import app.docking.DockingConstants;

/** The title pane (Flags) of a dockable view: its buttons act on the view through the view's manager. */
class TitlePaneTest {

	@BeforeAll
	static void theme() {
		// The pane reads its title colours from the theme painter; one answering null suffices.
		UIManager.put("Theme.painter", Proxy.newProxyInstance(TitlePaneTest.class.getClassLoader(),
				new Class<?>[] { ComponentPainter.class }, (proxy, method, args) -> null));
		// Zero margins as a UIResource, so the pane's layout adds nothing around its contents.
		UIManager.put("DockableFrameTitlePane.margin", new InsetsUIResource(0, 0, 0, 0));
	}

	@AfterAll
	static void clear() {
		UIManager.put("Theme.painter", null);
		UIManager.put("DockableFrameTitlePane.margin", null);
	}

	@Test
	void maximizeAndCloseButtonsActOnTheViewThroughItsManager() {
		DockableDesktopPane desktop = new DockableDesktopPane();
		// The manager is cast so that addDockable and getMaximizedDockable can be called on it.
		DockingConstants manager = (DockingConstants) desktop.getDockingManager();
		DockableComponent view = new DockableComponent("tree");
		manager.addDockable(view);
		Flags pane = new Flags(view);

		pane.maximizeButton.doClick();
		assertSame(view, manager.getMaximizedDockable());
		assertTrue(view.isMaximized());
		// A second click toggles back, leaving no view maximized.
		pane.maximizeButton.doClick();
		assertNull(manager.getMaximizedDockable());

		view.setTitle("Model Tree");
		// The title label follows a title set after the pane was built.
		assertEquals("Model Tree", ((JLabel) pane.titleLabel).getText());

		pane.closeButton.doClick();
		assertTrue(view.isHidden());
		// The manager is disposed at the end, so it does not outlive this test.
		desktop.disposeDockingManager();
	}

	@Test
	void aButtonShowsOnlyWhileItsActionIsEnabledAndItsBitIsSet() {
		DockableComponent view = new DockableComponent("props");
		view.setClosable(false);
		// 31 & ~8 is 23, binary 10111: of the five low bits only the 8 bit is cleared. With this
		// mask and setClosable(false), the close and floating buttons stay hidden while maximize
		// and autohide show.
		view.setAvailableButtons(31 & ~8);
		Flags pane = new Flags(view);

		assertFalse(pane.closeButton.isVisible());
		assertFalse(pane.floatingButton.isVisible());
		assertTrue(pane.maximizeButton.isVisible());
		assertTrue(pane.autohideButton.isVisible());
		// the slid-out view's hide button only while the view is auto-hidden and showing
		assertFalse(pane.hideAutohideButton.isVisible());
	}
}
