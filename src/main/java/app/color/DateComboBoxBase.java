package app.color;

import java.util.Calendar;
import java.util.Date;

/**
 * Base of the date combos: the value is a Date, picked within a CalendarSelection (by default a
 * SelectableDateModel without bounds).
 */
public class DateComboBoxBase extends ComboBoxBase {
	private CalendarSelection selection = new SelectableDateModel();

	public DateComboBoxBase() {
		super(0);
		setValueType(Date.class);
	}

	/** The dates the combo lets the user pick. */
	public CalendarSelection getSelection() {
		return this.selection;
	}

	public void setCalendarSelection(CalendarSelection selection) {
		CalendarSelection old = this.selection;
		this.selection = selection;
		resetPopup();
		firePropertyChange("calendarSelection", old, selection);
	}

	/** Selects the date; with fire false no item or action event goes out. */
	public void setSelectedDate(Date date, boolean fire) {
		setSelectedItemChecked(date, fire);
	}

	public Date getSelectedDate() {
		Object item = getSelectedItem();
		return item instanceof Date ? (Date) item : null;
	}

	/** A calendar of the selection's time zone at the selected date (now when none is selected). */
	public Calendar getCalendar() {
		Calendar c = this.selection.newCalendar();
		Date date = getSelectedDate();
		if (date != null) {
			c.setTime(date);
		}
		return c;
	}

	/** Whether the popup calendar may be opened. */
	public void setPickerEnabled(boolean enabled) {
		setEditingAllowed(enabled);
	}
}
