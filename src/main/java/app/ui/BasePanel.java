package app.ui;

import javax.swing.JPanel;

/**
 * A panel that builds its content once, through initialize(), when it is first added to a
 * shown hierarchy.
 */
@SuppressWarnings("serial")
public abstract class BasePanel extends JPanel {

	private boolean initialized;

	/** Builds the panel's content. */
	public abstract void initialize();

	@Override
	public void addNotify() {
		super.addNotify();
		if (!initialized) {
			initialized = true;
			initialize();
		}
	}
}
