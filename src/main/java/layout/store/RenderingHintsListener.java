package layout.store;

import java.awt.RenderingHints;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * The <code>RenderingHints</code> receiver.
 *
 * @see			PropertyChangeListener
 */
final class RenderingHintsListener implements PropertyChangeListener {
	/**
	 * Applies to <code>layout.store.ComponentUtils.renderingHints</code>
	 * a new set of <code>RenderingHints</code> from
	 * <code>event</code> if its new value is an
	 * <code>instanceof RenderingHints</code>.
	 *
	 * @param			event the event
	 */
	@Override
	public void propertyChange(PropertyChangeEvent event) {
		// Events whose new value is null or of another type leave the shared hints unchanged.
		if (event.getNewValue() instanceof RenderingHints) {
			ComponentUtils.renderingHints = (RenderingHints) event.getNewValue();
		}
	}
}
