package app.menu.listeners;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

/**
 * The icon IconHolder shares. Its image is absent, so it stands as a blank placeholder: no size,
 * paints nothing.
 */
class PertTaskInfo implements Icon {

	public void paintIcon(Component c, Graphics g, int x, int y) {
	}

	public int getIconWidth() {
		return 0;
	}

	public int getIconHeight() {
		return 0;
	}
}
