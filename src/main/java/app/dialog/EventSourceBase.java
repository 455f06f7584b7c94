package app.dialog;

import javax.swing.JPanel;

/**
 * Base of the option pages: a panel, whose listener list and property-change support the pages
 * use for their own events.
 */
public abstract class EventSourceBase extends JPanel {

	private static final long serialVersionUID = 1L;

	protected EventSourceBase() {
		super();
	}
}
