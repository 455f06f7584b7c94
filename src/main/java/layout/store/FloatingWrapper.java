package layout.store;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Panel;

import javax.swing.JComponent;

/**
 * A heavyweight (AWT) panel a lightweight floating view is put in while it is shown over other
 * components, so that it shows above heavyweight ones too. Registered, it is kept in the view's
 * "HeavyweightWrapper" client property, where the next showing finds it.
 */
public class FloatingWrapper extends Panel {
	private static final long serialVersionUID = 1L;

	public static final String WRAPPER_PROPERTY = "HeavyweightWrapper";

	private final JComponent wrapped;

	public FloatingWrapper(JComponent wrapped, boolean register) {
		super(new BorderLayout());
		this.wrapped = wrapped;
		if (register) {
			wrapped.putClientProperty(WRAPPER_PROPERTY, this);
		}
	}

	public JComponent getWrapped() {
		return wrapped;
	}

	/** Puts the view in this wrapper, and the wrapper in the container with the constraints. */
	public void addTo(Container container, Object constraints) {
		if (wrapped.getParent() != this) {
			add(wrapped, BorderLayout.CENTER);
		}
		setBounds(wrapped.getBounds());
		container.add(this, constraints);
	}

	/** Takes the wrapper out of the container and lets go of the view. */
	public void removeFrom(Container container) {
		container.remove(this);
		remove(wrapped);
		container.repaint(getX(), getY(), getWidth(), getHeight());
	}
}
