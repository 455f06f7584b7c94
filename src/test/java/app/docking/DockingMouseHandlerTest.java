package app.docking;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.BorderLayout;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.MouseInputListener;

import org.junit.jupiter.api.Test;

class DockingMouseHandlerTest {

	private static MouseEvent event(DockableComponent view, int id) {
		return new MouseEvent(view, id, 0L, 0, 1, 1, 0, false);
	}

	@Test
	void restingOnAnAutoHiddenViewSlidesItOutLeavingSlidesItBackAndTheFlagViewTurnsTheHoverOff() {
		DockingConstants manager = new DockingConstants(null, new JPanel());
		try {
			manager.setHoverDelay(0);
			DockableComponent view = new DockableComponent("output");
			view.add(new JLabel("log"), BorderLayout.CENTER);
			DockableComponent flag = new DockableComponent("flag");
			manager.addDockable(view);
			manager.addDockable(flag);
			manager.toggleAutohide("output");
			assertTrue(view.isMinimized());

			MouseInputListener handler = new ManagerListenerBridge(manager).createMouseListener(view, 4);
			handler.mouseEntered(event(view, MouseEvent.MOUSE_ENTERED));
			assertTrue(view.isAutohideShowing());
			// leaving it with a button held, as a drag does, keeps it out
			handler.mouseExited(new MouseEvent(view, MouseEvent.MOUSE_EXITED, 0L, InputEvent.BUTTON1_DOWN_MASK, 1, 1, 0, false));
			assertTrue(view.isAutohideShowing());

			handler.mouseExited(event(view, MouseEvent.MOUSE_EXITED));
			assertTrue(view.isMinimized());

			// while the flag view is enabled the hover does nothing
			manager.setFlagKey("flag");
			handler.mouseEntered(event(view, MouseEvent.MOUSE_ENTERED));
			assertFalse(view.isAutohideShowing());
			flag.setEnabled(false);
			handler.mouseEntered(event(view, MouseEvent.MOUSE_ENTERED));
			assertTrue(view.isAutohideShowing());
		} finally {
			manager.release();
		}
	}

	@Test
	void anAutoHiddenViewIsATabOfTheSidePaneAtItsSideAndShowSlidesItOut() {
		DockingConstants manager = new DockingConstants(null, new JPanel());
		try {
			DockableComponent view = new DockableComponent("project");
			view.setSide(DockableComponent.SIDE_WEST);
			manager.addDockable(view);
			assertNull(manager.getSidePane(DockableComponent.SIDE_WEST));
			manager.toggleAutohide("project");
			assertEquals(0, manager.getSidePane(DockableComponent.SIDE_WEST).getGroupIndex(view));

			manager.activateDockable("project");
			assertTrue(view.isAutohideShowing());
			assertEquals(0, manager.getSidePane(DockableComponent.SIDE_WEST).getGroupIndex(view));
		} finally {
			manager.release();
		}
	}
}
