package app.menubar;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

import app.plaf.HeaderDelegate;

/**
 * Swing UI for command bars whose only override is the header delegate.
 */
public class CommandBarUI extends TableFilter {
	
	/**
	 * Factory called by UIManager reflectively; the component argument is unused and each call
	 * returns a new instance.
	 */
	public static ComponentUI createCommandBarUI(JComponent b) {
		return new CommandBarUI();
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	protected HeaderDelegate createDelegate() {
		return new BaseHeaderUI(header, rendererPane);
    }
	
}
