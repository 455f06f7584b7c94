/*
 * Popup list for a MultiSelectComboBox that translates resource keys with the owner's locale,
 * turns off type-ahead matching and flips the menu shortcut modifier on toggle clicks. It sizes
 * its scrollable viewport from its cells, caps the width at the owner's limit or half the screen,
 * and hands the height to ComponentUtils.limitHeight.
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

import layout.store.ComponentUtils;
import layout.store.ExtendedList;
import app.table.GridResources;
import app.table.Translator;
import app.util.InputEvents;

public class ComboPopupList extends ExtendedList implements Translator {
	final MultiSelectComboBox owner;
	
	public ComboPopupList(MultiSelectComboBox owner, ListModel dataModel) {
		super(dataModel);
		this.owner = owner;
	}
	
	// Translation interface routine
	public String translate(String key) { return GridResources.getBundle(owner.getLocale()).getString(key); }
	
	// No keyboard search on the list
	public int getNextMatch(String key, int index, Position.Bias bias) { return -1; }
	
	// Swap the menu shortcut modifier for toggle clicks
	public void processMouseEvent(MouseEvent e) {
		// The XOR flips the menu shortcut bit, so the base list receives a toggle click with that
		// modifier reversed.
		if(ComponentUtils.isToggleEvent(e))
			e = new MouseEvent((Component)e.getSource(), e.getID(), 
				e.getWhen(), e.getModifiers() ^ 
				Toolkit.getDefaultToolkit().getMenuShortcutKeyMask(), 
				e.getX(), e.getY(), e.getClickCount(), e.isPopupTrigger());
		super.processMouseEvent(e);
    }
    
	public Dimension getPreferredScrollableViewportSize() {
		Dimension size;
		if (getLayoutOrientation() != JList.VERTICAL)
			size = getPreferredSize();
		else {
			Insets 	insets = getInsets();
			int 		dx = insets.left + insets.right;
			int 		dy = insets.top + insets.bottom;
			int 		visibleRows = getVisibleRowCount();
			int		width = getFixedCellWidth();
			int 		height = getFixedCellHeight();

			// Fixed cell sizes give the size directly: width 100, height 20, 8 visible rows and
			// 2-pixel insets on each side give 104 by 164.
			if (width > 0 && height > 0)
				size = new Dimension(width + dx, visibleRows * height + dy);
			else if (getModel().getSize() > 0) {
				int prefWidth = getPreferredSize().width;
				int prefHeight;
				Rectangle last = getCellBounds(getModel().getSize()-1, 0);
				if (last == null)
					prefHeight = 1;
				else {
					int rh = last.height;
					if (getModel().getSize() > 1) {
						Rectangle r = getCellBounds(getModel().getSize()-2, 0);
						if (r != null) {
							rh -= r.height;
							dy += (r.height % rh);
						}
					}
					prefHeight = (visibleRows * rh) + dy;
				}
				size = new Dimension(prefWidth, prefHeight);
			}
			else {
				// With no fixed sizes and an empty model, a default of 256 wide and 16 per row is
				// used.
				if (width <= 0) width = 256;
				if (height <= 0) height = 16;
				size = new Dimension(width, height * visibleRows);
			}
		}
		
		// Limit size for width
		// Don't let the width go beyond the owner's limit, or else half the screen width 
		if(size != null) {
 			// A positive owner limit takes the place of the half-screen cap.
 			if(owner.getMaxPopupWidth() > 0)
				size.width = Math.min(owner.getMaxPopupWidth(), size.width);
			else
				size.width = Math.min(InputEvents.getScreenSize().width/2, size.width);
		}
		 
		// A null or non-positive width is returned without the height limit.
		if(size == null || size.width <= 0) return size;
		
		// Limit size for height
		if(size.height > 0) 
			return ComponentUtils.limitHeight(this, size);
		else
			return size;
	}
}
