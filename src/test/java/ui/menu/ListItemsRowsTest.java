/*
 * Lays out a west side pane with two entry groups through a ListItemsUI subclass and checks the
 * bounds recorded for each entry. The theme keys are set before all tests and cleared after them.
 * Because the pane is vertical, each entry's height is its text width plus the text gap, and
 * groups are separated by gaps around a line.
 */
package ui.menu;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.lang.reflect.Proxy;

import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.FontUIResource;
import javax.swing.plaf.InsetsUIResource;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.menubar.ComponentPainter;
import layout.store.EntrySelector;
import layout.store.RowEntry;
import layout.store.SidePane;

/** ListItemsUI stacks a side pane's entries top to bottom and records where each one lies. */
class ListItemsRowsTest {

	/**
	 * Every key put in theme(), so clear() can remove them all.
	 */
	private static final String[] KEYS = { "Theme.painter", "SidePane.font", "SidePane.margin", "SidePane.textBorderGap", "SidePane.buttonBackground", "SidePane.alwaysShowTabText", "SidePane.groupGap" };

	@BeforeAll
	static void theme() {
		// The painter proxy answers every call with null, so nothing is drawn by the theme.
		UIManager.put("Theme.painter", Proxy.newProxyInstance(ListItemsRowsTest.class.getClassLoader(),
				new Class<?>[] { ComponentPainter.class }, (proxy, method, args) -> null));
		UIManager.put("SidePane.font", new FontUIResource(Font.DIALOG, Font.PLAIN, 12));
		UIManager.put("SidePane.margin", new InsetsUIResource(2, 2, 2, 2));
		UIManager.put("SidePane.textBorderGap", 6);
		UIManager.put("SidePane.alwaysShowTabText", Boolean.TRUE);
		UIManager.put("SidePane.groupGap", 4);
		UIManager.put("SidePane.buttonBackground", new javax.swing.plaf.ColorUIResource(java.awt.Color.LIGHT_GRAY));
	}

	@AfterAll
	static void clear() {
		for (String key : KEYS) {
			UIManager.put(key, null);
		}
	}

	/** Installed by hand, as a headless run refuses the drop target installUI makes. */
	static final class Rows extends ListItemsUI {
		/**
		 * Sets the protected pane and defaults by hand, then gives paintRows one rectangle per
		 * entry (three here) to fill in.
		 */
		Rectangle[] paint(SidePane pane) {
			tabPane = pane;
			installDefaults();
			buttonBounds = new Rectangle[] { new Rectangle(), new Rectangle(), new Rectangle() };
			// Image and pane are both 40 × 400, so the margins and entry width below come from 40.
			BufferedImage image = new BufferedImage(40, 400, BufferedImage.TYPE_INT_ARGB);
			Graphics2D g = image.createGraphics();
			pane.setSize(40, 400);
			paintRows(g, pane, getMetrics(), 0);
			g.dispose();
			return buttonBounds;
		}

		FontMetrics metrics() {
			return getMetrics();
		}
	}

	@Test
	void showingAllTextEachEntryIsAsLongAsItsTextAndGroupsAreSetApartByAnEtchedLine() {
		SidePane pane = new SidePane(SwingConstants.WEST);
		EntrySelector views = new EntrySelector("views");
		views.add(new RowEntry(null, "Model Tree", null, null));
		views.add(new RowEntry(null, "Properties", null, null));
		EntrySelector tools = new EntrySelector("tools");
		tools.add(new RowEntry(null, "Log", null, null));
		pane.addGroup(views);
		pane.addGroup(tools);

		Rows ui = new Rows();
		Rectangle[] rows = ui.paint(pane);

		// the group's lead pixel below the top margin, then the first entry
		assertEquals(3, rows[0].y);
		// The pane is vertical, so an entry's text length is its height: text width plus the
		// textBorderGap of 6.
		assertEquals(length(ui, "Model Tree"), rows[0].height);
		assertEquals(length(ui, "Properties"), rows[1].height);
		// The next entry in a group starts one pixel after the previous one ends.
		assertEquals(rows[0].y + rows[0].height + 1, rows[1].y);
		assertEquals(length(ui, "Log"), rows[2].height);
		// after the last entry's pixel: the group gap, a two-pixel line, the gap, the next lead pixel
		assertEquals(rows[1].y + rows[1].height + 1 + 4 + 1 + 4 + 1, rows[2].y);
		// the entries span the pane inside its margins
		assertEquals(3, rows[0].x);
		// 40 − 2 − 2 − 1 − 3 = 32.
		assertEquals(40 - 2 - 2 - 1 - 3, rows[0].width);
	}

	/**
	 * Mirrors the expected entry length: the string width in the UI's own metrics plus the gap of
	 * 6.
	 */
	private static int length(Rows ui, String text) {
		return SwingUtilities.computeStringWidth(ui.metrics(), text) + 6;
	}
}
