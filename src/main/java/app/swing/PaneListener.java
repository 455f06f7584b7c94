/*
 * Forwards every property change it receives to its WizardPane, which refreshes the banner when
 * the source is a DialogPage.
 */
package app.swing;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class PaneListener implements PropertyChangeListener
{
	final WizardPane pane;

	PaneListener(final WizardPane pane)
	{
		this.pane = pane;
	}

	@Override
	public void propertyChange(final PropertyChangeEvent evt)
	{
		pane.onPropertyChange(evt);
	}
}
