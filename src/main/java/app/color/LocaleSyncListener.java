/*
 * Applies a new Locale carried by a property change to one MonthCalendar; the owner group is
 * stored but not used here.
 */
package app.color;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Locale;

// Listen for changes to the locale 
class LocaleSyncListener implements PropertyChangeListener {
    final DateChooserGroup        owner;
	final MonthCalendar	calendar;
	
	LocaleSyncListener(DateChooserGroup owner, MonthCalendar calendar) {
		super();
		this.owner = owner;
		this.calendar = calendar;
	}
	
	public void propertyChange(PropertyChangeEvent evt) {
		// Non-Locale values, including null, are ignored.
		if(evt.getNewValue() instanceof Locale)
			calendar.setLocale((Locale)evt.getNewValue());
	}
}
