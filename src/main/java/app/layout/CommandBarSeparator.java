package app.layout;

import javax.swing.JSeparator;
import javax.swing.UIManager;

/**
 * The separator between groups of items of a command bar; the look and feel paints it through the
 * UI registered as "CommandBarSeparatorUI" (app.menubar.CommandBarSeparatorUI), else as a plain
 * separator.
 */
public class CommandBarSeparator extends JSeparator {

	private static final long serialVersionUID = 1L;

	public CommandBarSeparator(int orientation) {
		super(orientation);
	}

	/** "CommandBarSeparatorUI" where the look and feel registers one, else a plain separator's. */
	@Override
	public String getUIClassID() {
		return UIManager.get("CommandBarSeparatorUI") != null ? "CommandBarSeparatorUI" : super.getUIClassID();
	}
}
