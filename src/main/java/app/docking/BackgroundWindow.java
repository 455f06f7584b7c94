/*
 * A window that starts hidden and fills its whole area with the outline's color when painted. Both
 * constructors set it invisible and use the same color for the window background.
 */
package app.docking;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Window;

import javax.swing.JWindow;

class BackgroundWindow extends JWindow {

	final DockingOutline outline;

	public BackgroundWindow(DockingOutline outline) {
		super();
		this.outline = outline;
		setVisible(false);
		setBackground(outline.color);
	}

	public BackgroundWindow(DockingOutline outline, Window owner) {
		super(owner);
		this.outline = outline;
		setVisible(false);
		setBackground(outline.color);
	}

	// This method overrides the JWindow.paint() method. It handles the window's painting.

	public void paint(Graphics g) {
		// The previous Graphics color is saved and put back afterwards, so this paint leaves the
		// caller's graphics context as it found it.
		Color oldColor = g.getColor();
		g.setColor(outline.color);
		g.fillRect(0, 0, getWidth(), getHeight());
		g.setColor(oldColor);
	}

}
