package gui.plaf;

import java.awt.Insets;
import java.awt.Rectangle;

import app.menubar.TabbedPaneUi;

/**
 * Tab UI of a tabbed pane of dockable views: it also tells whether a point of the pane is in its
 * tab area, where a dragged view docks as a tab.
 */
public class DockTabbedPaneUI extends TabbedPaneUi {

	/** Whether x, y of the pane lies inside its insets but outside the content area (on a tab or the free room of the tab row). */
	public boolean isTabAreaAt(int x, int y) {
		ensureCurrentLayout();
		Insets insets = tabPane.getInsets();
		Rectangle inner = new Rectangle(insets.left, insets.top, tabPane.getWidth() - insets.left - insets.right,
				tabPane.getHeight() - insets.top - insets.bottom);
		Rectangle content = getContentBorderBounds(tabPane.getTabPlacement());
		return inner.contains(x, y) && (content == null || !content.contains(x, y));
	}
}
