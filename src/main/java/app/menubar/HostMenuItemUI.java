/*
 * Menu item UI tied to one HostMenuItem: createUI casts the component, and the constructor stores
 * it in the basic UI's menuItem field.
 */
package app.menubar;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicMenuItemUI;

import app.widgets.HostMenuItem;

/**
 * Menu item UI made for one HostMenuItem.
 */
public class HostMenuItemUI extends BasicMenuItemUI {

	public HostMenuItemUI(HostMenuItem menuItem) {
		this.menuItem = menuItem;
	}

	public static ComponentUI createUI(JComponent c) {
		return new HostMenuItemUI((HostMenuItem) c);
	}
}
