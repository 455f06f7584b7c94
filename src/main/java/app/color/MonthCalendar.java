package app.color;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

import javax.swing.event.EventListenerList;

import app.table.SelectionEvent;
import app.table.SelectionListener;

/**
 * One month of a DateChooserGroup: a DateChooser that knows its place in the group (its month
 * offset from the group's first month), tells a change of the month it shows as the "displayMonth"
 * property (new value: the first day of that month) and a change of its selected days to its
 * SelectionListeners (SELECTION_CHANGED).
 */
public class MonthCalendar extends DateChooser {
	private static final long serialVersionUID = 1L;

	private int monthOffset;
	private Calendar shownMonth;
	private Date[] shownSelection;
	private EventListenerList selectionListeners;
	private boolean quiet;

	public MonthCalendar(int monthOffset) {
		super();
		this.monthOffset = monthOffset;
	}

	/** The number of months from the group's first calendar to this one. */
	public int getMonthOffset() {
		return monthOffset;
	}

	public void setMonthOffset(int monthOffset) {
		this.monthOffset = monthOffset;
	}

	/** Shows the month; with fire false the "displayMonth" change is not told. */
	public void setDisplayMonth(int year, int month, boolean fire) {
		quiet = !fire;
		try {
			setDisplayedMonth(year, month);
		} finally {
			quiet = false;
		}
	}

	public void addSelectionListener(SelectionListener l) {
		if (selectionListeners == null) {
			selectionListeners = new EventListenerList();
		}
		selectionListeners.add(SelectionListener.class, l);
	}

	public void removeSelectionListener(SelectionListener l) {
		if (selectionListeners != null) {
			selectionListeners.remove(SelectionListener.class, l);
		}
	}

	/** Rebuilds the month, then tells what changed: the month shown, the days selected. */
	@Override
	public void refresh() {
		super.refresh();
		Calendar month = getDisplayedMonth();
		Calendar oldMonth = shownMonth;
		shownMonth = month;
		if (oldMonth != null && !quiet && !oldMonth.equals(month)) {
			firePropertyChange("displayMonth", oldMonth, month.clone());
		}
		Date[] selected = getSelectedDates();
		Date[] oldSelected = shownSelection;
		shownSelection = selected;
		if (oldSelected != null && !Arrays.equals(oldSelected, selected) && selectionListeners != null) {
			SelectionEvent e = new SelectionEvent(this, SelectionEvent.SELECTION_CHANGED);
			for (SelectionListener l : selectionListeners.getListeners(SelectionListener.class)) {
				l.selectionChanged(e);
			}
		}
	}
}
