/*
 * Header UI that uses a SortableHeader, built on the inherited header and renderer pane, as its
 * default delegate.
 */
package app.menubar;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

import app.ui.BaseHeaderUI;

public class SortableHeaderUI extends HeaderUIBase {

	public static ComponentUI createHeaderUI(JComponent h) {
		return new SortableHeaderUI();
	}

	protected BaseHeaderUI createDefaultDelegate() {
		return new SortableHeader(header, rendererPane);
	}
}
