package layout.store;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JMenuItem;

import org.junit.jupiter.api.Test;

class ScrollablePopupPaneTest {

	/** What validate does on screen: without a display nothing has a peer, so it lays out nothing. */
	private static void layOut(Container c) {
		c.doLayout();
		for (Component child : c.getComponents()) {
			if (child instanceof Container) {
				layOut((Container) child);
			}
		}
	}

	@Test
	void aTallMenuScrollsOneItemAStepAndStopsAtItsEnds() {
		MenuContainer menu = new MenuContainer();
		for (int i = 0; i < 30; i++) {
			menu.add(new JMenuItem("item " + i));
		}
		ScrollablePopupPane pane = new ScrollablePopupPane(menu, 20, 31);
		pane.setSize(200, 150);
		layOut(pane);
		int item = menu.getComponent(0).getHeight();
		assertTrue(item > 0);
		assertFalse(pane.getScrollUpButton().isEnabled());

		pane.scrollBy(1);
		assertEquals(item, pane.getViewport().getViewPosition().y);
		assertTrue(pane.getScrollUpButton().isEnabled());

		pane.scrollBy(-1);
		pane.scrollBy(-1);
		assertEquals(0, pane.getViewport().getViewPosition().y);
		assertFalse(pane.getScrollUpButton().isEnabled());

		for (int i = 0; i < 40; i++) {
			pane.scrollBy(1);
		}
		int max = menu.getHeight() - pane.getViewport().getExtentSize().height;
		assertEquals(max, pane.getViewport().getViewPosition().y);
		assertFalse(pane.getScrollDownButton().isEnabled());
	}
}
