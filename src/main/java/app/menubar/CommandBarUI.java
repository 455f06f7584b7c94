/*
 * Command bar UI built on the header UI base, whose delegate is a TableHeaderDecorator made from
 * its header and renderer pane.
 */
package app.menubar;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

import app.ui.BaseHeaderUI;

public class CommandBarUI extends HeaderUIBase {
	
	public static ComponentUI createCommandBarUI(JComponent b) {
		return new CommandBarUI();
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	protected BaseHeaderUI createDelegate() {
		return new TableHeaderDecorator(header, rendererPane);
    }
	
}
