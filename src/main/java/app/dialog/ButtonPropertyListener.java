/*
 * Mirrors an ActionItem's property changes onto its navigation button. The property name of each
 * event picks which button property takes the new value: enabled state, icon, text or tool tip
 * (from the description).
 */
package app.dialog;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Icon;

import layout.store.CaptionLabel;

	class ButtonPropertyListener implements PropertyChangeListener {
		final CaptionLabel button;
		final OptionsDialog owner;

		/**
		 * Synchronize tabs button with the ActionItem model.
		 * 
		 * @param button the item button
		 */
		ButtonPropertyListener(OptionsDialog form, CaptionLabel button) {
			this.owner = form;
			this.button = button;
		}

		/**
		 * Property changed.
		 */
		@Override
		public void propertyChange(PropertyChangeEvent evt) {
			if (ActionItem.ENABLED_PROPERTY.equals(evt.getPropertyName())) {
				// Boolean.TRUE.equals turns a null or non-Boolean new value into false, so the
				// button is disabled instead of failing.
				button.setEnabled(Boolean.TRUE.equals(evt.getNewValue()));
			} else if (ActionItem.ICON_PROPERTY.equals(evt.getPropertyName())) {
				button.setIcon((Icon) evt.getNewValue());
			} else if (ActionItem.TITLE_PROPERTY.equals(evt.getPropertyName())) {
				button.setText((String) evt.getNewValue());
			} else if (ActionItem.DESCRIPTION_PROPERTY.equals(evt.getPropertyName())) {
				button.setToolTipText((String) evt.getNewValue());
			}
		}
	}
