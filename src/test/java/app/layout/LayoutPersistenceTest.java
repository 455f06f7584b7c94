/*
 * Tests XML layout persistence on a DockingDesktop. buildDocument captures the present layout,
 * including a bar that was removed from view, and applyLayoutNow restores it after the bars have
 * been moved and shown again. The lambda catches every exception and rethrows it as an
 * AssertionError, because the Runnable passed to invokeAndWait cannot throw checked exceptions.
 * When the DockableBarManager element carries a different persistenceName, applyLayoutNow returns
 * false and puts every bar back where it was first docked, with tools shown again.
 */
package app.layout;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.BorderLayout;

import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

class LayoutPersistenceTest {

	@Test
	void anXmlLayoutPutsTheBarsBackOnTheirSidesKeepsHiddenOnesHiddenAndOneOfAnotherManagerResets() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			try {
				DockingDesktop desktop = new DockingDesktop(new JInternalFrame(), new JPanel(new BorderLayout()));
				DockableBar file = new DockableBar("file"), edit = new DockableBar("edit"), tools = new DockableBar("tools");
				file.add(new JMenu("File"));
				edit.add(new JMenu("Edit"));
				tools.add(new JMenu("Tools"));
				desktop.addDockableItem(file);
				desktop.addDockableItem(edit);
				desktop.addDockableItem(tools);
				desktop.dockToSide(edit, SwingConstants.EAST);
				// After this removal, the document built next holds file in the north, edit in the
				// east and tools hidden; the assertions after the load check each of these.
				desktop.removeDockable("tools");

				Document doc = LayoutPersistence.buildDocument(desktop, null);
				// Both changes made after saving must be undone by the load: edit moves west, and
				// activateLayout shows tools again.
				desktop.dockToSide(edit, SwingConstants.WEST);
				desktop.activateLayout("tools");
				assertSame(desktop.westContainer, edit.getParent());
				assertTrue(tools.isOpen());

				assertTrue(LayoutPersistence.applyLayoutNow(desktop, doc, null));
				assertSame(desktop.eastContainer, edit.getParent());
				assertTrue(edit.isVertical());
				assertSame(desktop.northContainer, file.getParent());
				assertFalse(tools.isOpen());
				assertNull(tools.getParent());
				// After a load the desktop must no longer report itself busy.
				assertFalse(desktop.isBusy());

				// the bars still move after a load
				desktop.dockToSide(file, SwingConstants.SOUTH);
				assertSame(desktop.southContainer, file.getParent());

				// a layout saved for another manager is not taken: every bar goes back where it was first docked
				Element manager = (Element) doc.getElementsByTagName("DockableBarManager").item(0);
				// Changing only this attribute on the manager element is enough for the whole
				// document to be refused.
				manager.setAttribute("persistenceName", "another");
				assertFalse(LayoutPersistence.applyLayoutNow(desktop, doc, null));
				assertSame(desktop.northContainer, edit.getParent());
				assertSame(desktop.northContainer, tools.getParent());
				assertTrue(tools.isOpen());
			} catch (Exception e) {
				throw new AssertionError(e);
			}
		});
	}
}
