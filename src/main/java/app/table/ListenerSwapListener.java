/*
 * Moves a SizeListener from the old SizeModel to the new one when a property changes. It adds to
 * the new model first and removes from the old one second, and skips either side if it is not a
 * SizeModel.
 */
package app.table;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

final class ListenerSwapListener implements PropertyChangeListener{
	final SizeListener listener;

	ListenerSwapListener(SizeListener aValue) {
		listener = aValue;
	}

	@Override
	public void propertyChange(PropertyChangeEvent anEvent) {
		if (anEvent.getNewValue() instanceof SizeModel) {
			((SizeModel) anEvent.getNewValue()).addSizeListener(listener);
		}

		if (!(anEvent.getOldValue() instanceof SizeModel)) {
			return;
		}

		((SizeModel) anEvent.getOldValue()).removeSizeListener(listener);
	}
}
