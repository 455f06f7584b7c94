package layout.store;

import java.awt.Component;
import java.util.Map;

import javax.swing.JComponent;

/**
 * Disables double buffering on all
 * double buffered <code>JComponent</code>s it finds,
 * remembering their previous state.
 * @see	DockAcceptor
 * @see DoubleBufferEnabler
 * @see DoubleBufferRestorer
 */
final class DoubleBufferDisabler implements DockAcceptor {

	/**
	 * Contains the states of any considered <code>Component</code>
	 */
	final Map savedStates;

	
	/**
	 * Stores <code>savedStates</code> to fill in for future restoring.
	 *
	 * @param savedStates the storage to place original states into
	 */
	DoubleBufferDisabler(Map savedStates) {
		// The map is shared with DoubleBufferRestorer; sharing it with DoubleBufferEnabler too
		// lets the later writer overwrite an entry.
		this.savedStates = savedStates;
	}

	
	/**
	 * Returns <code>true</code> when <code>component</code> is a
	 * double buffered <code>JComponent</code>.
	 *
	 * @param component The component to test
	 *
	 * @return
	 *      <code>true</code> if component is a
	 *      <code>JComponent</code> and is
	 *      double buffered.
	 */
	@Override
	public boolean accept(Component component) {
		// Only buffered JComponents enter the map, so the restorer leaves the others untouched.
		return component instanceof JComponent && component.isDoubleBuffered();
	}

	/**
	 * Records <code>true</code> for <code>component</code>
	 * into <code>savedStates</code> and disables its
	 * double buffering.
	 *
	 * @param component The component to touch
	 * @see JComponent#setDoubleBuffered
	 * @see java.awt.Component#isDoubleBuffered
	 */
	@Override
	public void apply(Component component) {
		// TRUE records the state before the change, which is the value DoubleBufferRestorer puts
		// back.
		savedStates.put(component, Boolean.TRUE);
		((JComponent) component).setDoubleBuffered(false);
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
