/*
 * Forwards permanent focus gains on a watched component to the content's onFocusGained and ignores
 * temporary focus transfers.
 */
package app.docking;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class ContentFocusListener extends FocusAdapter {
	private final DockableComponent content;

	ContentFocusListener(DockableComponent content) {
		this.content = content;
	}

	@Override
	public void focusGained(FocusEvent e) {
		if (!e.isTemporary()) {
			content.onFocusGained(e.getComponent());
		}
	}
}
