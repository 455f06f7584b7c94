/*
 * Serves as the JList inside an ObjectComboBox popup. It turns off JList's type-ahead search,
 * reads translated strings from GridResources in the combo's locale, rewrites command clicks
 * before JList handles them, and works out its scroll viewport size from the visible row count,
 * with the width capped by the combo's maximum width or by the screen.
 */
package app.color;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;

import javax.swing.JList;
import javax.swing.ListModel;
import javax.swing.text.Position;

import app.util.InputEvents;
import layout.store.ComponentUtils;
import app.table.GridResources;
import app.table.Translator;

@SuppressWarnings("serial")
public class ComboList<E> extends JList<E> implements Translator {

	/**
	 * The owning combo: its locale picks the resource bundle and its maximum width caps the
	 * viewport width.
	 */
	final ObjectComboBox<E> combo;

	public ComboList(ObjectComboBox<E> combo, ListModel<E> model) {
		super(model);
		this.combo = combo;
	}

	/**
	 * The bundle is looked up again on every call, so each call uses the combo's current locale.
	 */
	public String translate(String key) {
		return GridResources.getBundle(combo.getLocale()).getString(key);
	}

	/**
	 * Always returning -1 means JList's prefix search never finds a row, so typing in the list
	 * does not move the selection.
	 */
	public int getNextMatch(String prefix, int startIndex, Position.Bias bias) {
		return -1; // no search
	}

	/**
	 * Flips the menu shortcut key mask of command clicks before the list
	 * processes the event.
	 */
	public void processMouseEvent(MouseEvent e) {
		MouseEvent modifiedEvent = e;
		// When ignoreEvents is false, a command click is copied with the menu shortcut modifier
		// bit toggled by XOR, so the shortcut key reads as pressed when it was not, and the
		// reverse; every other field is copied unchanged.
		if (!PopupComponent.ignoreEvents && ComponentUtils.isCommandClick(modifiedEvent)) {
			modifiedEvent = new MouseEvent((Component) e.getSource(), e.getID(), e.getWhen(),
					e.getModifiers() ^ Toolkit.getDefaultToolkit().getMenuShortcutKeyMask(), e.getX(), e.getY(),
					e.getClickCount(), e.isPopupTrigger());
			e = modifiedEvent;
		}

		dispatchMouseEvent(e);
	}

	/**
	 * Hands the event straight to JList's processing and skips the command-click rewrite.
	 */
	public void dispatchMouseEvent(MouseEvent e) {
		super.processMouseEvent(e);
	}

	/**
	 * Returns the viewport size for the visible row count, its width capped by
	 * the combo's maximum width or else by half the screen width.
	 * 
	 * @return Dimension preferred size of the list's viewport
	 */
	public Dimension getPreferredScrollableViewportSize() {
		Dimension d = null;
		// When ignoreEvents is false, a list not laid out as a single vertical column just uses
		// its full preferred size.
		if (!PopupComponent.ignoreEvents && getLayoutOrientation() != JList.VERTICAL) {
			d = getPreferredSize();
		} else {
			Insets in = getInsets();
			int w = in.left + in.right;
			int h = in.top + in.bottom;
			int visibleRowCount = getVisibleRowCount();
			int fixedCellWidth = getFixedCellWidth();
			int fixedCellHeight = getFixedCellHeight();
			if (PopupComponent.ignoreEvents) {
				d = new Dimension(fixedCellWidth, fixedCellHeight * visibleRowCount);
			} else if (fixedCellWidth > 0 && fixedCellHeight > 0) {
				// With both fixed sizes set, the size is exact: a fixed cell of 100 by 20, 8
				// visible rows and insets of 2 on every side give 104 by 164.
				d = new Dimension(fixedCellWidth + w, visibleRowCount * fixedCellHeight + h);
			} else if (getModel().getSize() > 0) {
				int widestWidth = getPreferredSize().width;
				// bounds of all rows minus bounds of all but the last give the last row's height
				Rectangle rn = getCellBounds(getModel().getSize() - 1, 0);
				int heightWithPrototype = 1;
				if (rn != null) {
					int rowHeight = rn.height;
					// With a single row, its bounds already cover just that row, so nothing is
					// subtracted.
					if (getModel().getSize() > 1) {
						Rectangle rnmin = getCellBounds(getModel().getSize() - 2, 0);
						if (rnmin != null)
							rowHeight -= rnmin.height;
					}
					// For example, 5 rows of 18 pixels give 90 minus 72, a row height of 18; with
					// 8 visible rows and insets of 2 above and below, the height is 148.
					heightWithPrototype = visibleRowCount * rowHeight + h;
				}
				d = new Dimension(widestWidth, heightWithPrototype);
			} else {
				// With an empty model, a fixed size that is set is kept, and any size that is not
				// set falls back to 256 wide or 16 per row; insets are not added here.
				int width = fixedCellWidth > 0 ? fixedCellWidth : 256;
				int height = fixedCellHeight > 0 ? fixedCellHeight : 16;
				d = new Dimension(width, height * visibleRowCount);
			}
		}

		if (!PopupComponent.ignoreEvents && d != null) {
			// A positive combo maximum width caps the width; otherwise half the screen width does,
			// so a 900 pixel list on a 1280 pixel screen becomes 640.
			if (combo.getMaximumWidth() > 0) {
				d.width = Math.min(combo.getMaximumWidth(), d.width);
			} else {
				d.width = Math.min(InputEvents.getScreenSize().width / 2, d.width);
			}
		}

		if (d == null)
			return d;

		// A null or non-positive width is returned unchanged; when ignoreEvents is false, only a
		// positive height goes on to ComponentUtils.constrainSize.
		if (d.width <= 0)
			return d;
		return PopupComponent.ignoreEvents
				? ComponentUtils.constrainSize(this, d)
				: d.height > 0 ? ComponentUtils.constrainSize(this, d) : d;
	}
}
