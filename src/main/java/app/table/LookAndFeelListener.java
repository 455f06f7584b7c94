/*
 * Reacts only to the lookAndFeel property change by asking RendererRegistry to update the UI of
 * its renderers.
 */
package app.table;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

final class LookAndFeelListener implements PropertyChangeListener {
	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		if ("lookAndFeel".equals(evt.getPropertyName()))
			RendererRegistry.refreshLookAndFeel();
	}
}
