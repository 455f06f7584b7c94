/*
 * Menu item UI for HostMenuItem components; createUI casts the component, so it must be a
 * HostMenuItem. Painting goes unchanged to the superclass.
 */
package app.menu.listeners;

import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

import app.menubar.HostMenuItemUI;
import app.widgets.HostMenuItem;

public class DelegatingUI extends HostMenuItemUI {
	public static int count;

	public DelegatingUI(HostMenuItem menuItem) {
		super(menuItem);
	}

	public static ComponentUI createUI(JComponent b) {
		return new DelegatingUI((HostMenuItem) b);
	}

	@Override
	public void paint(Graphics g, JComponent c) {
		super.paint(g, c);
	}


}
