package app.menubar;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.JPanel;
import javax.swing.JViewport;
import javax.swing.SwingConstants;
import javax.swing.plaf.UIResource;

/**
 * Scrolling strip of a TabbedPaneUi in the scroll tab layout: its view is the panel the tabs are
 * painted on, as large as the tab rectangles (which TabbedPaneLayout computes in view
 * coordinates).
 */
public class TabViewport extends JViewport implements UIResource {

	private static final long serialVersionUID = 1L;

	final TabbedPaneUi owner;
	final JPanel view;

	TabViewport(TabbedPaneUi ui) {
		this.owner = ui;
		this.view = new TabStrip();
		setName("TabbedPane.scrollableViewport");
		setScrollMode(SIMPLE_SCROLL_MODE);
		setOpaque(false);
		setView(view);
		addChangeListener(e -> owner.updateScrollButtons());
	}

	/**
	 * Scrolls the strip so that tab index shows: a tab left (above) of the view is shown at the
	 * start, one past the end is shown at the end.
	 */
	void scrollToTab(int tabPlacement, int index) {
		if (index < 0 || index >= owner.rects.length) {
			return;
		}
		Rectangle tab = owner.rects[index];
		Rectangle visible = getViewRect();
		Dimension viewSize = getViewSize();
		Point p = getViewPosition();
		if (tabPlacement == SwingConstants.LEFT || tabPlacement == SwingConstants.RIGHT) {
			if (tab.y < visible.y) {
				p.y = tab.y;
			} else if (tab.y + tab.height > visible.y + visible.height) {
				p.y = tab.y + tab.height - visible.height;
			}
			p.y = Math.max(0, Math.min(p.y, viewSize.height - visible.height));
		} else {
			if (tab.x < visible.x) {
				p.x = tab.x;
			} else if (tab.x + tab.width > visible.x + visible.width) {
				p.x = tab.x + tab.width - visible.width;
			}
			p.x = Math.max(0, Math.min(p.x, viewSize.width - visible.width));
		}
		setViewPosition(p);
	}

	/** The panel the tabs are painted on. */
	final class TabStrip extends JPanel implements UIResource {

		private static final long serialVersionUID = 1L;

		TabStrip() {
			super(null);
			setOpaque(false);
		}

		@Override
		public Dimension getPreferredSize() {
			int width = 0;
			int height = 0;
			int count = Math.min(owner.tabPane.getTabCount(), owner.rects.length);
			for (int i = 0; i < count; i++) {
				Rectangle r = owner.rects[i];
				width = Math.max(width, r.x + r.width);
				height = Math.max(height, r.y + r.height);
			}
			return new Dimension(width, height);
		}

		@Override
		protected void paintComponent(Graphics g) {
			super.paintComponent(g);
			owner.paintTabArea(g, owner.tabPane.getTabPlacement(), owner.tabPane.getSelectedIndex());
		}
	}
}
