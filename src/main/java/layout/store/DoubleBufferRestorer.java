package layout.store;

import java.awt.Component;
import java.util.Map;

import javax.swing.JComponent;

/**
 * Sets back double buffering on all
 * <code>JComponent</code>s it finds.
 * Components whose double buffering state has not
 * been memorized into <code>savedStates</code> are
 * left untouched.
 * @see	DockAcceptor
 * @see DoubleBufferDisabler
 * @see DoubleBufferEnabler
 */
final class DoubleBufferRestorer implements DockAcceptor {

	/**
	 * Contains the states of any considered <code>Component</code>
	 */
	final Map savedStates;

	
	/**
	 * Stores <code>savedStates</code> to find original states into.
	 *
	 * @param savedStates the storage to extract the original states from 
	 */
	DoubleBufferRestorer(Map savedStates) {
		// The map is only read: entries stay after restoring, so a second pass applies them again.
		this.savedStates = savedStates;
	}

	
	/**
	 * Returns <code>true</code> when <code>component</code> is a <code>JComponent</code>
	 *
	 * @param component The component to test
	 *
	 * @return
	 *      <code>true</code> if component is a
	 *      <code>JComponent</code>.
	 */
	@Override
	public boolean accept(Component component) {
		return component instanceof JComponent;
	}

	/**
	 * If a state is stored for <code>component</code> in
	 * <code>savedStates</code>, applies it as its double
	 * buffering state.
	 *
	 * @param component The component to touch
	 * @see JComponent#setDoubleBuffered
	 * @see java.awt.Component#isDoubleBuffered
	 */
	@Override
	public void apply(Component component) {

		// Values must be Booleans, or the cast throws. A component with no entry keeps its current
		// state.
		Boolean savedDoubleBuffer = ((Boolean) (savedStates.get(component)));
		if (savedDoubleBuffer != null) {
			((JComponent) component).setDoubleBuffered(Boolean.TRUE.equals(savedDoubleBuffer));
		}
	}

	/**
	 * Does nothing.
	 *
	 * @param component The component
	 */
	@Override
	public void restore(Component component) {
	}
}
