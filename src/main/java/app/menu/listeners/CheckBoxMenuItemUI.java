/*
 * Reuses MenuItemUi for check box menu items, changing only the reported property prefix.
 */
package app.menu.listeners;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

public class CheckBoxMenuItemUI extends MenuItemUi {
	public static ComponentUI createUI(JComponent b) {
		return new CheckBoxMenuItemUI();
	}

	@Override
	protected String getPropertyPrefix() {
		return "CheckBoxMenuItem";
	}
}
