package app.color;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Calendar;

////////////////////////////////////////////////////////////////////// CalendarSyncListener

// Keep the displayed months of the calendars in step with the changed calendar
class CalendarSyncListener implements PropertyChangeListener {
	final DateChooserGroup owner;

	CalendarSyncListener(DateChooserGroup owner) {
		this.owner = owner;
	}
	
	public void propertyChange(PropertyChangeEvent evt) {
		MonthCalendar	slaveCalendar;
		MonthCalendar	masterCalendar = (MonthCalendar)evt.getSource();
		Calendar		masterModel;
		
        // Get the number of months from this calendar to the first
        int offset = masterCalendar.getMonthOffset();
        // This mutates the event's calendar. Stepping it back by the offset gives the month the
        // first calendar shows.
        masterModel = (Calendar)evt.getNewValue();
        masterModel.add(Calendar.MONTH, -offset);
        // Example: if the master has offset 2 and shows March, the first calendar gets January and
        // the second gets February. The master itself is skipped.
        for(int i = 0; i < (owner).calendars.length; i++) {
            slaveCalendar = (owner).calendars[i];
            if(slaveCalendar != masterCalendar) {
                // Disable notification
                slaveCalendar.removePropertyChangeListener("displayMonth", this);
                slaveCalendar.setDisplayMonth(masterModel.get(Calendar.YEAR), masterModel.get(Calendar.MONTH), true);
                slaveCalendar.addPropertyChangeListener("displayMonth", this);
            }
            // Advances one month for each calendar, the master included, so the months stay
            // consecutive.
            masterModel.add(Calendar.MONTH, 1);
		}
	}
}
