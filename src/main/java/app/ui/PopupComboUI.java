package app.ui;

import app.color.PopupComponent;

/**
 * A combo box UI whose popup shows a PopupComponent (a chooser panel) rather than a plain list.
 */
public interface PopupComboUI {
	/** The panel the popup shows now, or null while it has none. */
	PopupComponent getPopupComponent();
}
