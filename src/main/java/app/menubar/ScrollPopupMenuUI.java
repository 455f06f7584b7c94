/*
 * Popup menu UI that shows qualifying menus inside a ScrollablePopupPane with scroll buttons. A
 * menu qualifies when it is a MenuContainer whose preferred height differs from its scrollable
 * viewport height. The pane is then shown through the shared PopupFactory, and any other menu gets
 * the basic UI's popup.
 */
package app.menubar;

import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.Popup;
import javax.swing.PopupFactory;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicPopupMenuUI;
import javax.swing.plaf.basic.DefaultMenuLayout;
import javax.swing.event.ChangeListener;

import app.config.FeatureFlags;
import layout.store.MenuContainer;
import layout.store.ScrollablePopupPane;

public class ScrollPopupMenuUI extends BasicPopupMenuUI {
	public ScrollPopupMenuUI() {
	}

	/**
	 * Returns a new instance on each call, so no UI state is shared between menus.
	 */
	public static ComponentUI createPopupUI(final JComponent c) {
		return new ScrollPopupMenuUI();
	}

	public Popup getPopup(final JPopupMenu popup, final int x, final int y) {
		final Popup popupObj = ScrollPopupMenuUI.createScrollPopup(popup, x, y);
		if (popupObj == null) {
			// A null result means the menu did not qualify for scrolling.
			return super.getPopup(popup, x, y);
		}
		return popupObj;
	}

	public static Popup createScrollPopup(final JPopupMenu popup, final int x, final int y) {
		Popup popupObj = null;
		final ScrollablePopupPane spp = new ScrollablePopupPane(popup, 20, 31);

		// Only wrap the menu when it is taller than its scrollable viewport
		if ((popup instanceof MenuContainer) && (popup.getPreferredSize().height != ((MenuContainer)popup).getPreferredScrollableViewportSize().height)) {
			if ((popup.getLayout() instanceof DefaultMenuLayout) && FeatureFlags.useBoxMenuLayout()) {
				// The axis is read from the old DefaultMenuLayout while the BoxLayout is built, so
				// the menu keeps its orientation.
				popup.setLayout(new BoxLayout(popup, ((DefaultMenuLayout)popup.getLayout()).getAxis()));
			}

			final PopupFactory pf = PopupFactory.getSharedInstance();
			// Opaque scroll buttons fill their whole area when painted.
			spp.getScrollUpButton().setOpaque(true);
			spp.getScrollDownButton().setOpaque(true);
			spp.setBorder(BorderFactory.createEmptyBorder());
			final Component[] popComps = popup.getComponents();
			// Each menu item gets a listener so arming an item scrolls it into view; listeners are
			// replaced on every call that wraps the menu.
			for (int k = 0; k < popComps.length; k++) {
				if (popComps[k] instanceof JMenuItem) {
					final JMenuItem b = (JMenuItem)popComps[k];
					for (final ChangeListener l : b.getChangeListeners()) {
						if (l instanceof ScrollStateListener) {
							b.removeChangeListener(l);
						}
					}
					b.addChangeListener(new ScrollStateListener(popup, spp));
				}
			}

			// The pane, not the menu itself, becomes the popup content, positioned relative to the
			// menu's invoker.
			popupObj = pf.getPopup(popup.getInvoker(), spp, x, y);
		}

		return popupObj;
	}
}
