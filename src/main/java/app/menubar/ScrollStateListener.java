/*
 * When a menu item becomes armed, scrolls the popup menu so the item's bounds are visible. It then
 * enables or disables the pane's scroll-up and scroll-down buttons according to the new viewport
 * position.
 */
package app.menubar;

import java.awt.Point;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import layout.store.ScrollablePopupPane;

final class ScrollStateListener implements ChangeListener {
	final JPopupMenu menu;
	final ScrollablePopupPane scrollPane;

	ScrollStateListener(final JPopupMenu popupMenu, final ScrollablePopupPane pane) {
		menu = popupMenu;
		scrollPane = pane;
	}

	public void stateChanged(final ChangeEvent event) {
		if (event.getSource() instanceof JMenuItem && ((JMenuItem) event.getSource()).getModel()
				.isArmed()) {
			menu.scrollRectToVisible(((JMenuItem) event.getSource()).getBounds());
			final Point point = scrollPane.getViewport()
					.getViewPosition();
			// A 2-pixel margin applies at both ends. For a view 500 high showing 200, a position
			// of 298 disables the down button, since 298 is not below 500 - 200 - 2.
			scrollPane.getScrollUpButton().setEnabled(point.y > 2);
			scrollPane.getScrollDownButton().setEnabled(point.y < scrollPane.getViewport()
					.getViewSize().height - scrollPane.getViewport().getViewRect().height - 2);
		}
	}


}
