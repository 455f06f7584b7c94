package app.widgets;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JMenuItem;
import javax.swing.UIManager;
import javax.swing.plaf.MenuItemUI;

import app.menubar.HostMenuItemUI;

/**
 * Menu item with a UI of its own kind: the look and feel maps "HostMenuItemUI" to its delegate
 * (one that takes a HostMenuItem); without a mapping it gets a plain HostMenuItemUI.
 */
public class HostMenuItem extends JMenuItem {

	private static final long serialVersionUID = 1L;

	public static final String UI_CLASS_ID = "HostMenuItemUI";

	public HostMenuItem() {
		super();
	}

	public HostMenuItem(String text) {
		super(text);
	}

	public HostMenuItem(String text, Icon icon) {
		super(text, icon);
	}

	public HostMenuItem(Action action) {
		super(action);
	}

	@Override
	public String getUIClassID() {
		return UI_CLASS_ID;
	}

	@Override
	public void updateUI() {
		if (UIManager.get(UI_CLASS_ID) != null) {
			setUI((MenuItemUI) UIManager.getUI(this));
		} else {
			setUI(new HostMenuItemUI(this));
		}
	}
}
