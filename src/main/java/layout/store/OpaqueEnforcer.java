package layout.store;

import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JComponent;

/**
 * Opaque modifier <code>PropertyChangeListener</code>
 * forcing the <code>opaque</code> property back to
 * <code>true</code>.
 *
 * @see	PropertyChangeListener
 */
class OpaqueEnforcer implements PropertyChangeListener {

	final TabViewport owner;
	
	/**
	 * Stores the <code>owner</code> that created this listener.
	 */
	OpaqueEnforcer(TabViewport owner) {
		this.owner = owner;
	}
	
	
	/**
	 * Listens to <code>opaque</code> property
	 * changes and forces opaqueness of the
	 * source <code>JComponent</code>.
	 *
	 * @param		event the change
	 * @see	JComponent#setOpaque
	 */
	@Override
	public void propertyChange(PropertyChangeEvent event) {
		if (event.getSource() instanceof JComponent) {
			Component source = (Component) event.getSource();
			// It removes itself before setOpaque(true) so its own change does not re-enter it,
			// then re-adds itself. Non-JComponent sources are ignored.
			source.removePropertyChangeListener("opaque", this);
			if (source instanceof JComponent) {
				((JComponent) source).setOpaque(true);
			}
			source.addPropertyChangeListener("opaque", this);
		}
	}
}
