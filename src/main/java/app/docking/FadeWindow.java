/*
 * A window that starts hidden and gets a fixed 0.1 opacity from both constructors. It stores the
 * outline but has no painting of its own.
 */
package app.docking;

import java.awt.Window;

import javax.swing.JWindow;

class FadeWindow extends JWindow {

	final DockingOutline outline;

	public FadeWindow(DockingOutline outline) {
		super();
		this.outline = outline;
		setVisible(false);
		layout.store.ComponentUtils.setWindowOpacity(this, 0.1f);
	}

	public FadeWindow(DockingOutline outline, Window owner) {
		super(owner);
		this.outline = outline;
		setVisible(false);
		layout.store.ComponentUtils.setWindowOpacity(this, 0.1f);
	}

}
