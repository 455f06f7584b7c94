/*
 * Tests ScreenMenuBarUI on a DockingContainer and the parts it installs. The bar's border comes
 * from the MenuBar.border key while the bar sits on its desktop, and from CommandBar.border once
 * it is docked to a side. Installing the UI puts a drag gripper, a title and a spacer ahead of the
 * bar's items. The title's TitleBarUI closes the bar, and ChevronButtonUI sizes the overflow
 * button. The first two tests build their components on the event thread through invokeAndWait,
 * and each UIManager key that a test sets is reset afterwards.
 */
package app.menubar;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JInternalFrame;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.plaf.BorderUIResource;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import app.docking.DockSpacer;
import app.docking.DockTitle;
import app.layout.CommandBarItem;
import app.layout.DockingContainer;
import app.layout.DockingDesktop;
import layout.store.DragSource;

/** The UI of a command bar (ScreenMenuBarUI): its border follows where the bar stands, and it adds its parts. */
class CommandBarUITest {

	/**
	 * Putting null removes each key from the defaults, so a border or UI class set by one test
	 * does not leak into the next.
	 */
	@AfterEach
	void clear() {
		UIManager.put("MenuBar.border", null);
		UIManager.put("CommandBar.border", null);
		UIManager.put("TitleBarUI", null);
	}

	@Test
	void aBarDockedAlongTheTopGetsTheMenuBarBorderAndAlongASideTheCommandBarOne() throws Exception {
		// Both are UIResource borders, with insets 1 and 2, so they are distinct objects that
		// assertSame can tell apart.
		Border top = new BorderUIResource(BorderFactory.createEmptyBorder(1, 1, 1, 1));
		Border side = new BorderUIResource(BorderFactory.createEmptyBorder(2, 2, 2, 2));
		UIManager.put("MenuBar.border", top);
		UIManager.put("CommandBar.border", side);
		SwingUtilities.invokeAndWait(() -> {
			DockingDesktop desktop = new DockingDesktop(new JInternalFrame(), new JPanel(new BorderLayout()));
			DockingContainer bar = new DockingContainer("tools");
			// Adding the bar to the desktop makes the desktop its dock host before the UI is
			// installed.
			desktop.addDockableItem(bar);

			bar.setUI(new ScreenMenuBarUI());
			assertSame(desktop, bar.getDockHost());
			assertSame(top, bar.getBorder());
			// gripper, title and overflow button lead the bar's items
			assertTrue(bar.getComponent(0) instanceof DragSource);
			assertEquals("tools", ((DockTitle) bar.getComponent(1)).getTitleText());
			assertTrue(bar.getComponent(2) instanceof DockSpacer);

			// After docking to the east side the UI is installed anew, which picks the side border
			// and a vertical gripper. The count stays 3, so reinstalling does not add a second set
			// of parts.
			desktop.dockToSide(bar, SwingConstants.EAST);
			bar.setUI(new ScreenMenuBarUI());
			assertSame(side, bar.getBorder());
			assertEquals(SwingConstants.VERTICAL, ((DragSource) bar.getComponent(0)).getOrientation());
			assertEquals(3, bar.getComponentCount());
		});
	}

	@Test
	void theCloseButtonOfTheTitleBarClosesTheBarThroughItsDesktop() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			DockingDesktop desktop = new DockingDesktop(new JInternalFrame(), new JPanel(new BorderLayout()));
			DockingContainer bar = new DockingContainer("tools");
			desktop.addDockableItem(bar);
			bar.setUI(new ScreenMenuBarUI());
			DockTitle title = (DockTitle) bar.getComponent(1);
			// The title's UI class is chosen through the TitleBarUI key, so updateUI installs a
			// TitleBarUI whose fields the test can reach.
			UIManager.put("TitleBarUI", TitleBarUI.class.getName());
			title.updateUI();
			TitleBarUI titleUI = (TitleBarUI) title.getUI();

			// Text set on the DockTitle reaches the UI's label.
			title.setTitleText("Drawing");
			assertEquals("Drawing", titleUI.titleLabel.getText());
			// Clicking close leaves the bar not open and removes it from its parent.
			titleUI.closeButton.doClick();
			assertTrue(!bar.isOpen());
			assertEquals(null, bar.getParent());
		});
	}

	@Test
	void theChevronTakesRoomOnlyWhenItemsOverflowOrItIsPinnedAsASquareOfTheBarsHeight() {
		DockingContainer bar = new DockingContainer("tools");
		// The height of 24 sets the size of the chevron's square, 24 by 24.
		bar.setSize(200, 24);
		CommandBarItem chevron = new CommandBarItem();
		bar.add(chevron);
		ChevronButtonUI ui = new ChevronButtonUI();
		ui.installUI(chevron);

		// Neither overflowed nor pinned, the chevron asks for no space. Overflowing gives it the
		// bar-height square, and pinning alone gives that same square as its minimum size.
		assertEquals(new Dimension(0, 0), ui.getPreferredSize(chevron));
		chevron.setOverflowed(true);
		assertEquals(new Dimension(24, 24), ui.getPreferredSize(chevron));
		chevron.setOverflowed(false);
		chevron.setPinned(true);
		assertEquals(new Dimension(24, 24), ui.getMinimumSize(chevron));
		ui.uninstallUI(chevron);
	}
}
