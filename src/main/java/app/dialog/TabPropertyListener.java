/*
 * Copies ActionItem property changes onto one tab of the owner's tabbed pane, chosen by a fixed
 * index. Property names other than the four ActionItem constants are ignored.
 */
package app.dialog;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Icon;

	/**
	 * Tab property changes.
	 */
	class TabPropertyListener implements PropertyChangeListener {
		
		/**
		 * The index is never updated after construction, so the listener always addresses
		 * whichever tab sits at this position.
		 */
		final int index;
		final OptionsDialog owner;

		/**
		 * Listen to property items changes.
		 */
		TabPropertyListener(OptionsDialog form, int index) {
			this.owner = form;
			this.index = index;
		}

		/**
		 * Property changed.
		 */
		@Override
		public void propertyChange(PropertyChangeEvent evt) {
			if (ActionItem.ENABLED_PROPERTY.equals(evt.getPropertyName())) {
				// A null or non-Boolean new value leaves the tab disabled.
				owner.tabbedPane.setEnabledAt(index, Boolean.TRUE.equals(evt.getNewValue()));
			} else if (ActionItem.ICON_PROPERTY.equals(evt.getPropertyName())) {
				owner.tabbedPane.setIconAt(index, (Icon) evt.getNewValue());
			} else if (ActionItem.TITLE_PROPERTY.equals(evt.getPropertyName())) {
				owner.tabbedPane.setTitleAt(index, (String) evt.getNewValue());
			} else if (ActionItem.DESCRIPTION_PROPERTY.equals(evt.getPropertyName())) {
				owner.tabbedPane.setToolTipTextAt(index, (String) evt.getNewValue());
			}
		}

	}
