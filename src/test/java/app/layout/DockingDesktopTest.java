/*
 * Exercises DockingDesktop with DockableBars: docking into north rows and onto sides, hiding and
 * showing through BarCloseAction, saving and loading the layout as bytes, undo and redo of a
 * LayoutUndoEdit, and the opacity and lock handling of DockableBarHandler. Every test body runs on
 * the event dispatch thread through invokeAndWait, because the desktop and bars are Swing
 * components. An assertion failure there comes back to the test wrapped in an
 * InvocationTargetException.
 */
package app.layout;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;

import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class DockingDesktopTest {

	@Test
	void barsDockHideShowAndComeBackWithASavedLayout() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			DockingDesktop desktop = new DockingDesktop(new JInternalFrame(), new JPanel(new BorderLayout()));
			DockableBar file = new DockableBar("file"), edit = new DockableBar("edit");
			file.add(new JMenu("File"));
			edit.add(new JMenu("Edit"));
			desktop.addDockableItem(file);
			desktop.addDockableItem(edit);
			assertSame(desktop.northContainer, file.getParent());
			// each added bar takes a new row
			assertEquals(1, desktop.northContainer.rowOf(edit));

			// Docking on the east side moves edit into the east container and turns it vertical.
			desktop.dockToSide(edit, SwingConstants.EAST);
			assertSame(desktop.eastContainer, edit.getParent());
			assertTrue(edit.isVertical());

			// the bar's menu item hides a shown bar and shows a hidden one where it stood
			BarCloseAction close = new BarCloseAction(desktop, "file");
			// The action toggles the bar named by its command, so this first call closes file and
			// takes it out of its container.
			close.actionPerformed(new ActionEvent(desktop, 0, "file"));
			assertFalse(file.isOpen());
			assertNull(file.getParent());
			// The bytes are taken while file is hidden and edit sits on the east side, and loading
			// them at the end must bring back exactly that state.
			byte[] saved = desktop.toBytes();
			close.actionPerformed(new ActionEvent(desktop, 0, "file"));
			assertTrue(file.isOpen());
			assertSame(desktop.northContainer, file.getParent());

			// docked into the first row at 10, it stands after the bar there, which reaches further
			desktop.dockComponent(edit, SwingConstants.NORTH, 0, 10);
			// Row 0 and a single list show that edit joined file's row instead of opening a new
			// one. Docking there also made edit horizontal again.
			assertEquals(0, desktop.northContainer.rowOf(edit));
			assertEquals(1, desktop.northContainer.getLists().size());
			assertFalse(edit.isVertical());
			desktop.northContainer.setSize(400, 40);
			desktop.northContainer.doLayout();
			// Laid out 400 by 40, edit's x equals file's preferred width, so it begins right where
			// file ends.
			assertEquals(file.getPreferredSize().width, edit.getX());

			// Loading restores the saved state: file hidden again, and edit back on the east side
			// with its bar entry reporting EAST.
			desktop.loadFromBytes(saved);
			assertFalse(file.isOpen());
			assertSame(desktop.eastContainer, edit.getParent());
			assertEquals(SwingConstants.EAST, desktop.findBar("edit").getSide());
		});
	}

	@Test
	void aLayoutEditIsUndoneAndRedone() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			DockingDesktop desktop = new DockingDesktop(new JInternalFrame(), new JPanel(new BorderLayout()));
			DockableBar tools = new DockableBar("tools");
			desktop.addDockableItem(tools);
			// The edit is made before the move; undo returns tools to the north container and redo
			// sends it to the west one again.
			LayoutUndoEdit edit = new LayoutUndoEdit("Move", desktop);
			desktop.dockToSide(tools, SwingConstants.WEST);

			edit.undo();
			assertSame(desktop.northContainer, tools.getParent());
			assertTrue(edit.canRedo());
			edit.redo();
			assertSame(desktop.westContainer, tools.getParent());
		});
	}

	/** A bar host's bars after a change of look: free bars opaque, locked bars see-through with their border. */
	@Test
	void locksShowInTheBarsLook() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			DockingDesktop desktop = new DockingDesktop(new JInternalFrame(), new JPanel(new BorderLayout()));
			DockableBar tools = new DockableBar("tools");
			desktop.addDockableItem(tools);
			// Host is a panel whose getDockableBarManager returns this desktop, and the handler
			// accepts it.
			class Host extends JPanel implements DockableBarHost {
				public DockingHost getDockableBarManager() {
					return desktop;
				}
			}
			DockableBarHandler handler = new DockableBarHandler();
			Host host = new Host();
			assertTrue(handler.accept(host));
			// Opacity is cleared first, so apply can be seen to set it again on a bar that can
			// still be rearranged.
			tools.setOpaque(false);
			handler.apply(host);
			assertFalse(tools.isLocked());
			assertTrue(tools.isOpaque());

			// Once rearranging is off, apply locks the bar, makes it see-through and turns its
			// border painting back on, even though it was switched off just before.
			desktop.setRearrangeable(false);
			tools.setBorderPainted(false);
			handler.apply(host);
			assertTrue(tools.isLocked());
			assertFalse(tools.isOpaque());
			assertTrue(tools.isBorderPainted());
		});
	}
}
