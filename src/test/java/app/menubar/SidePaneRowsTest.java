/*
 * Tests the EntryList UI of a side pane that holds two groups with three rows in all. The UI's
 * defaults are installed by hand. The test checks that a flat row index maps to the right group
 * and row, then sizes and paints the pane. It then sends made-up mouse events to the UI's mouse
 * handler. Theme keys the UI reads are put into UIManager before all tests and cleared after. Each
 * row records presses in a shared list, so the test can see which row's listener the handler
 * reached.
 */
package app.menubar;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.lang.reflect.Proxy;

import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.event.MouseInputAdapter;
import javax.swing.plaf.FontUIResource;
import javax.swing.plaf.InsetsUIResource;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import layout.store.EntrySelector;
import layout.store.RowEntry;
import layout.store.SidePane;

/** The side pane of auto-hidden views as its UI (EntryList) lays out, finds and selects its rows. */
class SidePaneRowsTest {

	/**
	 * The keys set in theme, so that clear can remove each one; a key added in theme but not
	 * listed here stays in UIManager for later tests.
	 */
	private static final String[] KEYS = { "Theme.painter", "SidePane.font", "SidePane.margin" };

	@BeforeAll
	static void theme() {
		// The painter is a dynamic proxy whose every method returns null; a proxy method with a
		// primitive return type would throw NullPointerException on that null.
		UIManager.put("Theme.painter", Proxy.newProxyInstance(SidePaneRowsTest.class.getClassLoader(),
				new Class<?>[] { ComponentPainter.class }, (proxy, method, args) -> null));
		UIManager.put("SidePane.font", new FontUIResource(Font.DIALOG, Font.PLAIN, 12));
		UIManager.put("SidePane.margin", new InsetsUIResource(2, 2, 2, 2));
	}

	@AfterAll
	static void clear() {
		for (String key : KEYS) {
			UIManager.put(key, null);
		}
	}

	/**
	 * Holds the text of each row whose listener got a press, in order; as an instance field it
	 * starts empty for each test method.
	 */
	private final java.util.List<String> pressed = new java.util.ArrayList<String>();

	/**
	 * The listener adds the row's own text to pressed on every press, which tells the test which
	 * row the UI dispatched to.
	 */
	private RowEntry row(String text) {
		return new RowEntry(null, text, null, new MouseInputAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				pressed.add(text);
			}
		});
	}

	@Test
	void rowsAreCountedAcrossGroupsAndThePointerReachesTheRowItIsOver() {
		SidePane pane = new SidePane(SwingConstants.NORTH);
		EntrySelector views = new EntrySelector("views");
		RowEntry tree = row("Model Tree");
		RowEntry props = row("Properties");
		views.add(tree);
		views.add(props);
		EntrySelector tools = new EntrySelector("tools");
		RowEntry log = row("Log");
		tools.add(log);
		pane.addGroup(views);
		pane.addGroup(tools);

		// installed by hand: installUI also makes the pane a drop target, which a headless run refuses
		EntryList ui = new EntryList();
		// installUI is skipped, so the pane is given to the UI directly before the defaults are
		// installed and any lookup runs.
		ui.tabPane = pane;
		ui.installDefaults();
		// Indices run across groups: views holds rows 0 and 1, so index 2 is the first row of
		// tools (log), and index 3 is past the last row and gives null.
		assertSame(tools, ui.selectorAt(2));
		assertSame(log, ui.entryAt(2));
		assertEquals(null, ui.entryAt(3));

		// The pane gets its preferred size and is painted once into an image before any row bounds
		// are asked for.
		pane.setSize(ui.getPreferredSize(pane).width, ui.getPreferredSize(pane).height);
		BufferedImage image = new BufferedImage(pane.getWidth(), pane.getHeight(), BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = image.createGraphics();
		ui.paint(g, pane);
		g.dispose();

		// Bounds of row 1 (Properties); indexAt on their top-left corner must give 1 back.
		Rectangle second = ui.getButtonBounds(1);
		assertEquals(1, ui.indexAt(second.getLocation()));
		// The press lands one pixel inside the row's corner, so it falls in row 1 and not on its
		// edge with row 0.
		MouseEvent press = new MouseEvent(pane, MouseEvent.MOUSE_PRESSED, 0, MouseEvent.BUTTON1_DOWN_MASK,
				second.x + 1, second.y + 1, 1, false, MouseEvent.BUTTON1);
		ui.createMouseHandler().mousePressed(press);
		assertEquals(java.util.Arrays.asList("Properties"), pressed);
		// The press reaches the row's listener, but the selection in views stays on Model Tree
		// while hovering is off.
		assertSame(tree, views.getSelectedEntry());

		// with hovering on, resting on a row selects it
		pane.setHoverEnabled(true);
		// With hovering on, a mere move over row 1 makes Properties the selected entry of its
		// group.
		ui.createMouseHandler().mouseMoved(new MouseEvent(pane, MouseEvent.MOUSE_MOVED, 0, 0,
				second.x + 1, second.y + 1, 0, false));
		assertSame(props, views.getSelectedEntry());
	}
}
