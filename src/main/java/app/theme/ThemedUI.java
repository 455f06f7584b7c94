package app.theme;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

import app.menubar.ComponentPainter;
import app.ui.BorderLookup;

/**
 * UI delegate of a button-like item of a command bar that the theme's painter ("Theme.painter")
 * draws: it keeps the component it is installed on and tells whether the pointer is over it.
 */
public class ThemedUI extends ComponentUI {

	/** The component the UI is installed on, null while uninstalled. */
	protected JComponent component;

	@Override
	public void installUI(JComponent c) {
		component = c;
		if (c instanceof AbstractButton) {
			((AbstractButton) c).setRolloverEnabled(true);
		}
	}

	@Override
	public void uninstallUI(JComponent c) {
		component = null;
	}

	/** The theme's painter, or null when the look and feel registers none. */
	public ComponentPainter getPainter() {
		Object painter = BorderLookup.get("Theme.painter");
		return painter instanceof ComponentPainter ? (ComponentPainter) painter : null;
	}

	/** Whether the pointer is over the item (its rollover state). */
	protected boolean isHighlighted() {
		return component instanceof AbstractButton && ((AbstractButton) component).getModel().isRollover();
	}
}
