/*
 * A hidden, translucent window that draws the outline's contour on top of its normal painting.
 * Both constructors share initAppearance, which reads the opacity and the content background from
 * UI defaults.
 */
package app.docking;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Window;

import javax.swing.JWindow;
import javax.swing.UIManager;

class ContourWindow extends JWindow {

	final DockingOutline outline;

	public ContourWindow(DockingOutline outline) {
		super();
		this.outline = outline;
		initAppearance();
	}

	public ContourWindow(DockingOutline outline, Window owner) {
		super(owner);
		this.outline = outline;
		initAppearance();
	}

	private void initAppearance() {
		setVisible(false);
		Object opacity = UIManager.getDefaults().get("Contour.opacity");
		// The opacity is 0.75 unless the UI defaults hold Contour.opacity as a Double or a Float.
		// A missing entry or any other type keeps 0.75.
		float value = 0.75f;

		if (opacity instanceof Double)
			value = ((Double) opacity).floatValue();
		else if (opacity instanceof Float)
			value = ((Float) opacity).floatValue();

		layout.store.ComponentUtils.setWindowOpacity(this, value);
		setBackground(outline.color);
		Color bgColor = app.ui.BorderLookup.getColor("Contour.background");

		// The content pane background changes only when the lookup returns a color.
		if (bgColor != null) 
			getContentPane().setBackground(bgColor);
	}

	// This method overrides the JWindow.paint() method. It handles the window's painting.

	public void paint(Graphics g) {
		// Normal painting runs first, so the outline is drawn over the window's content.
		super.paint(g);
		DockingOutline.paintOutlineOf(this.outline, g, false);
	}


}
