package layout.store;

import java.awt.Component;
import java.util.Map;

import javax.swing.JComponent;

/**
 * Enables double buffering on all
 * <code>JComponent</code>s it finds that are not
 * double buffered, remembering their previous state.
 * @see	DockAcceptor
 * @see DoubleBufferDisabler
 * @see DoubleBufferRestorer
 */
final class DoubleBufferEnabler implements DockAcceptor {

	/**
	 * Contains the states of any considered <code>Component</code>
	 */
	final Map savedStates;

	/**
	 * Stores <code>savedStates</code> to fill in for future restoring.
	 *
	 * @param savedStates the storage to place original states into
	 */
	DoubleBufferEnabler(Map savedStates) {
		// The map is shared with DoubleBufferRestorer; sharing it with DoubleBufferDisabler too
		// lets the later writer overwrite an entry.
		this.savedStates = savedStates;
	}


	/**
	 * Returns <code>true</code> when <code>component</code> is a
	 * <code>JComponent</code> that is not double buffered.
	 *
	 * @param component The component to test
	 *
	 * @return
	 *      <code>true</code> if component is a
	 *      <code>JComponent</code> and is not
	 *      double buffered.
	 */
	@Override
	public boolean accept(Component component) {
		// Only unbuffered JComponents enter the map, so the restorer leaves the others untouched.
		return component instanceof JComponent && ! component.isDoubleBuffered();
	}

	/**
	 * Records <code>false</code> for <code>component</code>
	 * into <code>savedStates</code> and enables its
	 * double buffering.
	 *
	 * @param component The component to touch
	 * @see JComponent#setDoubleBuffered
	 * @see java.awt.Component#isDoubleBuffered
	 */
	@Override
	public void apply(Component component) {
		// FALSE records the state before the change, which is the value DoubleBufferRestorer puts
		// back.
		savedStates.put(component, Boolean.FALSE);
		((JComponent) component).setDoubleBuffered(true);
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
