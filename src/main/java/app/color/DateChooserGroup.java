package app.color;

import java.awt.Dimension;
import java.awt.GridLayout;
import java.beans.PropertyChangeListener;
import java.util.Calendar;
import java.util.Date;

import javax.swing.JPanel;

/**
 * Several month calendars showing consecutive months: moving one calendar to another month moves
 * the others with it (CalendarSyncListener), the group's locale reaches every calendar
 * (LocaleSyncListener), and with auto-arrange on the calendars are laid out in as many columns as
 * the group's width holds (ResizeListener). A date range chosen elsewhere, in the group's selection
 * model, is shown as the selection of the calendars (SelectionChangeListener); picking days in a
 * calendar drops that range (RefreshListener).
 */
public class DateChooserGroup extends JPanel {
	private static final long serialVersionUID = 1L;

	final MonthCalendar[] calendars;

	private final DateRangeSelectionModel selectionModel = new DateRangeSelectionModel();
	private DateRangeSelectionModel appliedRange;
	private boolean autoArrange = true;
	private boolean applying;

	public DateChooserGroup(int count) {
		super(new GridLayout(1, 0));
		calendars = new MonthCalendar[Math.max(1, count)];
		PropertyChangeListener sync = new CalendarSyncListener(this);
		RefreshListener refresh = new RefreshListener(this);
		Calendar month = Calendar.getInstance();
		for (int i = 0; i < calendars.length; i++) {
			MonthCalendar calendar = new MonthCalendar(i);
			calendar.setDisplayMonth(month.get(Calendar.YEAR), month.get(Calendar.MONTH), false);
			month.add(Calendar.MONTH, 1);
			calendar.addPropertyChangeListener("displayMonth", sync);
			calendar.addSelectionListener(refresh);
			addPropertyChangeListener("locale", new LocaleSyncListener(this, calendar));
			calendars[i] = calendar;
			add(calendar);
		}
		selectionModel.addRangeChangeListener(new SelectionChangeListener(this));
		addComponentListener(new ResizeListener(this));
	}

	public MonthCalendar[] getCalendars() {
		return calendars.clone();
	}

	/** The model whose changes are shown as the selection of the calendars. */
	public DateRangeSelectionModel getSelectionModel() {
		return selectionModel;
	}

	/** The range shown, or null after a day was picked in a calendar. */
	public DateRangeSelectionModel getAppliedRange() {
		return appliedRange;
	}

	public boolean isAutoArrange() {
		return autoArrange;
	}

	public void setAutoArrange(boolean autoArrange) {
		this.autoArrange = autoArrange;
		if (autoArrange) {
			arrangeCalendars();
		}
	}

	/** Lays the calendars out in as many columns as the width holds (at least one). */
	public void arrangeCalendars() {
		Dimension cell = calendars[0].getPreferredSize();
		int columns = cell.width <= 0 ? calendars.length : Math.max(1, getWidth() / cell.width);
		columns = Math.min(columns, calendars.length);
		GridLayout layout = (GridLayout) getLayout();
		if (layout.getColumns() != columns || layout.getRows() != 0) {
			setLayout(new GridLayout(0, columns));
			revalidate();
		}
	}

	/**
	 * Shows the range's days as the calendars' selection; null forgets the range and leaves the
	 * calendars as they are. The calendars' own changes while a range is put in are not a pick.
	 */
	void applyRange(DateRangeSelectionModel range) {
		if (applying) {
			return;
		}
		appliedRange = range;
		if (range == null) {
			return;
		}
		applying = true;
		try {
			Date[] dates = range.getSelectedDates();
			for (MonthCalendar calendar : calendars) {
				calendar.resetSelection();
				if (dates != null) {
					for (Date date : dates) {
						calendar.selectDate(date, true, false);
					}
				}
			}
		} finally {
			applying = false;
		}
	}
}
