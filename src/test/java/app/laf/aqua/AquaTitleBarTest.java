package app.laf.aqua;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Font;
import java.awt.Rectangle;
import java.lang.reflect.Proxy;

import javax.swing.AbstractButton;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.plaf.FontUIResource;
import javax.swing.plaf.InsetsUIResource;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.docking.DockableComponent;
import app.docking.DockableDesktopPane;
import app.docking.DockingConstants;
import app.menubar.ComponentPainter;

/** The Aqua title bar of a dockable view (DockableFrame laid out by TitleBarLayout). */
class AquaTitleBarTest {

	@BeforeAll
	static void theme() {
		UIManager.put("Theme.painter", Proxy.newProxyInstance(AquaTitleBarTest.class.getClassLoader(),
				new Class<?>[] { ComponentPainter.class }, (proxy, method, args) -> null));
		UIManager.put("DockableFrameTitlePane.margin", new InsetsUIResource(0, 0, 0, 0));
		UIManager.put("DockableFrameTitlePane.font", new FontUIResource(Font.DIALOG, Font.PLAIN, 12));
		UIManager.put("DockableFrameTitlePane.buttonsAlignment", SwingConstants.TRAILING);
		UIManager.put("DockableFrameTitlePane.buttonGap", 2);
	}

	@AfterAll
	static void clear() {
		UIManager.put("Theme.painter", null);
		UIManager.put("DockableFrameTitlePane.margin", null);
		UIManager.put("DockableFrameTitlePane.font", null);
		UIManager.put("DockableFrameTitlePane.buttonsAlignment", null);
		UIManager.put("DockableFrameTitlePane.buttonGap", null);
	}

	private static DockableFrame laidOut(DockableComponent view) {
		DockableFrame bar = new DockableFrame(view);
		bar.setSize(200, bar.getTitleHeight());
		bar.doLayout();
		return bar;
	}

	@Test
	void buttonsLineUpFromTheRightEdgeAndCloseHidesTheView() {
		DockableDesktopPane desktop = new DockableDesktopPane();
		DockingConstants manager = (DockingConstants) desktop.getDockingManager();
		DockableComponent view = new DockableComponent("tree");
		manager.addDockable(view);
		DockableFrame bar = laidOut(view);

		// trailing buttons, left to right: each step is an 11 px icon plus the 2 px gap twice
		int step = bar.getMinimumIconSize().width + 2 * bar.buttonGap;
		assertEquals(200 - step, bar.autohideButton.getX());
		assertEquals(200 - 2 * step, bar.floatingButton.getX());
		assertEquals(200 - 3 * step, bar.closeButton.getX());
		assertEquals(200 - 4 * step, bar.maximizeButton.getX());
		assertTrue(bar.closeButton instanceof CircleButton);

		bar.closeButton.doClick();
		assertTrue(view.isHidden());
		desktop.disposeDockingManager();
	}

	@Test
	void withoutAutohideFloatingOrMaximizeNoButtonTakesRoom() {
		DockableComponent view = new DockableComponent("props");
		DockableFrame bar = laidOut(view);
		assertTrue(bar.closeButton.getWidth() > 0);

		// close alone: the traffic-light buttons show together or not at all
		view.setAvailableButtons(1);
		bar.doLayout();
		for (AbstractButton b : new AbstractButton[] { bar.autohideButton, bar.floatingButton, bar.closeButton }) {
			assertEquals(new Rectangle(), b.getBounds());
		}
	}

	@Test
	void theAquaFrameUiGivesTheViewThisTitleBarAndTakesItAwayAgain() {
		DockableComponent view = new DockableComponent("log");
		DockableFrameUI ui = new DockableFrameUI(view);
		ui.installUI(view);
		assertTrue(ui.getTitleBar() instanceof DockableFrame);
		assertSame(view, ui.getTitleBar().getParent());

		ui.uninstallUI(view);
		assertEquals(0, view.getComponentCount());
	}
}
