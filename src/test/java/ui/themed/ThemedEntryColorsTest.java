package ui.themed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;

import java.awt.Color;
import java.awt.Font;
import java.lang.reflect.Proxy;

import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.plaf.FontUIResource;
import javax.swing.plaf.InsetsUIResource;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.menubar.ComponentPainter;
import layout.store.RowEntry;
import layout.store.SidePane;
import ui.menu.ColorUtils;

/** ThemedPainterUI colours a side pane's entries from the theme painter unless an entry has its own colour. */
class ThemedEntryColorsTest {

	private static final String[] KEYS = { "Theme.painter", "SidePane.font", "SidePane.margin" };

	@BeforeAll
	static void theme() {
		UIManager.put("Theme.painter", Proxy.newProxyInstance(ThemedEntryColorsTest.class.getClassLoader(),
				new Class<?>[] { ComponentPainter.class }, (proxy, method, args) -> {
					switch (method.getName()) {
					case "getStart": return Color.WHITE;
					case "getEnd": return Color.GRAY;
					default: return null;
					}
				}));
		UIManager.put("SidePane.font", new FontUIResource(Font.DIALOG, Font.PLAIN, 12));
		UIManager.put("SidePane.margin", new InsetsUIResource(2, 2, 2, 2));
	}

	@AfterAll
	static void clear() {
		for (String key : KEYS) {
			UIManager.put(key, null);
		}
	}

	@Test
	void plainEntriesTakeThePaintersColoursAndAColouredEntryItsShade() {
		ThemedPainterUI ui = new ThemedPainterUI() {
			{
				tabPane = new SidePane(SwingConstants.WEST);
				installDefaults();
			}
		};
		RowEntry plain = new RowEntry(null, "Log", null, null);
		RowEntry red = new RowEntry(null, "Errors", null, null);
		red.setColor(Color.RED);

		assertArrayEquals(new Color[] { Color.WHITE, Color.GRAY }, ui.getItemColors(plain));
		assertArrayEquals(new Color[] { Color.RED, ColorUtils.shade(Color.RED, 0.7F) }, ui.getItemColors(red));
	}

	@Test
	void invertedEntriesTakeThePaintersColoursTheOtherWayRound() {
		ThemedPainterUI ui = new ThemedPainterUI() {
			{
				tabPane = new SidePane(SwingConstants.WEST);
				installDefaults();
			}
		};
		RowEntry plain = new RowEntry(null, "Log", null, null);

		ThemedPainterUI.invertColors = true;
		try {
			assertArrayEquals(new Color[] { Color.GRAY, Color.WHITE }, ui.getItemColors(plain));
		} finally {
			ThemedPainterUI.invertColors = false;
		}
	}
}
