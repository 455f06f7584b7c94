package app.theme;

import javax.swing.AbstractButton;
import javax.swing.JComponent;

import app.menubar.PainterComponentUI;

/**
 * UI delegate of a button-like item of a command bar that the theme's painter draws: it keeps the
 * component it is installed on and tells whether the pointer is over it.
 */
public class ThemedUI extends PainterComponentUI {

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

	/** Whether the pointer is over the item (its rollover state). */
	protected boolean isHighlighted() {
		return component instanceof AbstractButton && ((AbstractButton) component).getModel().isRollover();
	}
}
