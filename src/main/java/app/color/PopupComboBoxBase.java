package app.color;

import java.util.Calendar;

import javax.swing.ComboBoxEditor;

/**
 * Base of the calendar combos: the value is a Calendar, picked within a CalendarSelection (by
 * default a SelectableDateModel without bounds) in a popup the subclass makes.
 */
public class PopupComboBoxBase extends ComboBoxBase {
	private CalendarSelection selection = new SelectableDateModel();

	public PopupComboBoxBase() {
		super(0);
		setValueType(Calendar.class);
	}

	/** The dates the combo lets the user pick. */
	public CalendarSelection getSelection() {
		return this.selection;
	}

	public void setSelection(CalendarSelection selection) {
		CalendarSelection old = this.selection;
		this.selection = selection;
		resetPopup();
		firePropertyChange("selection", old, selection);
	}

	/** Whether choosing in the popup may change the combo's value. */
	public boolean isPopupSelectable() {
		return isSelectionEnabled();
	}

	/** The button a popup-only combo opens its popup with; null: the look and feel's arrow button. */
	public javax.swing.AbstractButton createButtonComponent() {
		return null;
	}

	/** Clears the combo's value. */
	public void clearSelection() {
		setSelectedItem(null);
	}

	public ComboBoxEditor getEditorComponent() {
		return getEditor();
	}

	/** Selects the calendar; with fire false no item or action event goes out. */
	public void setSelectedCalendar(Calendar calendar, boolean fire) {
		setSelectedItemChecked(calendar, fire);
	}

	// ---- added for app.table.DateTimeCellEditor and MonthYearField ----

	/** A calendar of the selection's time zone at the selected moment (now when none is selected). */
	public Calendar getCalendar() {
		Calendar c = this.selection.newCalendar();
		Object item = getSelectedItem();
		if (item instanceof Calendar) {
			c.setTimeInMillis(((Calendar) item).getTimeInMillis());
		} else if (item instanceof java.util.Date) {
			c.setTime((java.util.Date) item);
		}
		return c;
	}

	private boolean showTime;

	public boolean isShowTime() {
		return this.showTime;
	}

	/**
	 * Whether the box's text shows the time of day besides the date: the text is written and read
	 * in the locale's medium date (and time) format, in the selection's time zone.
	 */
	public void setShowTime(boolean showTime) {
		boolean old = this.showTime;
		this.showTime = showTime;
		setFormatter(new CalendarText(showTime));
		firePropertyChange("showTime", old, showTime);
	}

	/** Text of a Calendar (or Date) value in the date or date-and-time format of the box's locale. */
	private class CalendarText implements app.format.ValueFormatter {
		private final boolean withTime;

		CalendarText(boolean withTime) {
			this.withTime = withTime;
		}

		private java.text.DateFormat dateFormat() {
			java.text.DateFormat f = this.withTime
					? java.text.DateFormat.getDateTimeInstance(java.text.DateFormat.MEDIUM, java.text.DateFormat.MEDIUM, getLocale())
					: java.text.DateFormat.getDateInstance(java.text.DateFormat.MEDIUM, getLocale());
			f.setTimeZone(getSelection().getTimeZone() != null ? getSelection().getTimeZone() : java.util.TimeZone.getDefault());
			return f;
		}

		@Override
		public String format(Object value, app.render.CellRenderer renderer) {
			if (value instanceof Calendar) {
				return dateFormat().format(((Calendar) value).getTime());
			}
			if (value instanceof java.util.Date) {
				return dateFormat().format((java.util.Date) value);
			}
			return value == null ? "" : value.toString();
		}

		@Override
		public boolean accepts(Object value, app.render.CellRenderer renderer) {
			return value == null || value instanceof Calendar || value instanceof java.util.Date;
		}

		@Override
		public Object parse(String text, app.render.CellRenderer renderer) {
			if (text == null || text.trim().isEmpty()) {
				return null;
			}
			try {
				Calendar c = getSelection().newCalendar();
				c.setTime(dateFormat().parse(text.trim()));
				return c;
			} catch (java.text.ParseException e) {
				return null;
			}
		}

		@Override
		public boolean isParsable(String text, app.render.CellRenderer renderer) {
			return text == null || text.trim().isEmpty() || parse(text, renderer) != null;
		}
	}
}
