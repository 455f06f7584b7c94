package app.docking;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class DockTabsTest {

	private final DockingConstants manager = new DockingConstants(null, new JPanel());

	@AfterEach
	void release() {
		manager.release();
	}

	private DockableComponent view(String key) {
		DockableComponent view = new DockableComponent(key);
		view.setTitle(key);
		view.setDockingManager(manager);
		return view;
	}

	@Test
	void tabsFollowTheirViewsMoveTheSelectedOneTellWhatWasSelectedAndLeaveTheirParentWithTheLastView() {
		DockTabs tabs = new DockTabs(manager);
		DockableComponent tree = view("tree");
		DockableComponent output = view("output");
		tabs.addPanel(tree);
		tabs.addPanel(output);
		List<DockableComponent[]> changes = new ArrayList<>();
		tabs.addChangeListener(e -> changes.add(new DockableComponent[] { tabs.getSelectedTab(),
				(DockableComponent) tabs.getPreviousComponent() }));

		output.setTabText("Console");
		assertEquals("Console", tabs.getTitleAt(1));
		assertEquals("Console", output.getTitle());

		tabs.setSelectedIndex(1);
		assertSame(output, changes.get(0)[0]);
		assertSame(tree, changes.get(0)[1]);

		// a move is one change: the moved tab stays selected
		changes.clear();
		tabs.moveSelectedTabTo(0);
		assertSame(output, tabs.getTabAt(0));
		assertSame(tree, tabs.getTabAt(1));
		assertSame(output, tabs.getSelectedTab());

		// a selection with events ignored selects the tab but tells nobody
		changes.clear();
		tabs.selectIndex(1, true);
		assertSame(tree, tabs.getSelectedTab());
		assertTrue(changes.isEmpty());

		JPanel parent = new JPanel();
		parent.add(tabs);
		tabs.removeComponent(tree, false);
		assertSame(parent, tabs.getParent());
		tabs.removeComponent(output, false);
		assertNull(tabs.getParent());
		assertEquals(0, parent.getComponentCount());

		// a view put into an empty pane with events ignored is selected, as an added one is
		DockTabs quiet = new DockTabs(manager);
		quiet.insertPanel(view("log"), 0, true);
		assertEquals(0, quiet.getSelectedIndex());
		// a tab that is no view reports its own enabled state
		quiet.addTab("plain", new JPanel());
		assertTrue(quiet.isEnabledAt(1));
	}

	@Test
	void aViewTakenOutOfItsTabsComesBackBesideTheTabItWasStoredNextTo() {
		DockTabs tabs = new DockTabs(manager);
		tabs.setDockIndex(40);
		DockableComponent a = view("a");
		DockableComponent b = view("b");
		DockableComponent c = view("c");
		a.setDockIndex(41);
		b.setDockIndex(42);
		c.setDockIndex(43);
		tabs.addPanel(a);
		tabs.addPanel(b);
		tabs.addPanel(c);
		JPanel root = new JPanel();
		root.add(tabs);

		DockingLayout stored = DockingLayout.fromComponent(b);
		assertEquals(40, stored.groupIndex);
		assertEquals(List.of(41, 42, 43), stored.groupIds);

		tabs.removeComponent(b, true);
		assertTrue(DockingUtil.applyLayoutToFrame(manager, root, stored, b));
		assertSame(b, tabs.getTabAt(1));

		// without the tabs it was stored in, the view is not placed
		tabs.removeComponent(b, true);
		stored.groupIndex = 99;
		assertFalse(DockingUtil.applyLayoutToFrame(manager, root, stored, b));
		assertEquals(2, tabs.getTabCount());
	}
	@Test
	void aViewDroppedInTheTopQuarterOfThePanelDocksNorthUndoablyAndACancelledDragMovesNothing() {
		JPanel panel = new JPanel();
		DockingConstants m = new DockingConstants(null, panel);
		try {
			panel.setSize(400, 400);
			DockableComponent view = new DockableComponent("tree");
			m.addDockable(view);
			view.setSide(DockableComponent.SIDE_SOUTH);

			m.beginDragging(view, 200, 380, 0.5, 0.5, false);
			m.dragFrame(view, 200, 20, 0);
			m.endDragging(view);
			assertEquals(DockableComponent.SIDE_NORTH, view.getSide());
			assertEquals(DockableComponent.SIDE_SOUTH, view.getContext().getPreviousIndex());

			assertTrue(m.undo());
			assertEquals(DockableComponent.SIDE_SOUTH, view.getSide());

			m.beginDragging(view, 200, 380, 0.5, 0.5, false);
			m.dragFrame(view, 390, 200, 0);
			m.cancelDragging();
			m.endDragging(view);
			assertEquals(DockableComponent.SIDE_SOUTH, view.getSide());
			assertNull(m.getUndoName());
		} finally {
			m.release();
		}
	}
	/** A floating window's content, as the floating containers hold their views. */
	static final class Holder extends JPanel implements DockableContainer {
		private static final long serialVersionUID = 1L;
		final DockingManager owner;

		Holder(DockingManager owner) {
			this.owner = owner;
		}

		@Override
		public java.awt.Container getContentPane() {
			return this;
		}

		@Override
		public DockingManager getDockingManager() {
			return owner;
		}

		@Override
		public boolean isUndecorated() {
			return true;
		}

		@Override
		public javax.swing.JLayeredPane getLayeredPane() {
			return javax.swing.JLayeredPane.getLayeredPaneAbove(this);
		}
	}

	@Test
	void closingAFloatingWindowHidesOrAutoHidesTheOpenViewsInItAsTheManagerSays() {
		JPanel panel = new JPanel();
		DockingConstants m = new DockingConstants(null, panel);
		try {
			DockableComponent editor = new DockableComponent("editor");
			DockableComponent log = new DockableComponent("log");
			m.addDockable(editor);
			m.addDockable(log);
			m.hideDockable("log");
			Holder window = new Holder(m);
			window.add(editor);
			window.add(log);

			m.setHideChildrenEnabled(false);
			DockingUtil.updateFloatingVisibility(m, window);
			assertFalse(editor.isHidden());

			m.setHideChildrenEnabled(true);
			DockingUtil.updateFloatingVisibility(m, window);
			assertTrue(editor.isHidden());
			assertEquals(m.getString("Undo.hide"), m.getUndoName());

			m.showFrame(editor, false);
			window.add(editor);
			m.setChildAutoHideMode(1);
			DockingUtil.updateFloatingVisibility(m, window);
			assertTrue(editor.isMinimized());
			assertTrue(log.isHidden());
		} finally {
			m.release();
		}
	}
}
