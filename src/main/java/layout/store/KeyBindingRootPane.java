package layout.store;

import javax.swing.JRootPane;

/**
 * A root pane whose window can be resized by its edges through a {@link PaneDelegate}, which a
 * subclass may supply.
 */
public class KeyBindingRootPane extends JRootPane {

	private static final long serialVersionUID = 1L;

	private final PaneDelegate delegate;

	public KeyBindingRootPane() {
		delegate = createDelegate();
	}

	protected PaneDelegate createDelegate() {
		return new PaneDelegate(this);
	}

	public PaneDelegate getDelegate() {
		return delegate;
	}
}
