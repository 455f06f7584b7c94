package app.color;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.GridLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.KeyStroke;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import app.ui.BorderLookup;

/**
 * A month calendar panel with day selection: a plain pick selects one day, the shortcut key toggles a
 * day, shift extends from the anchor day. Day, month and year views; undo of the last selection change;
 * apply tells the action listeners.
 */
public class DateChooser extends JPanel {

	private static final long serialVersionUID = 1L;

	public static final int SINGLE_SELECTION = 0;
	public static final int SINGLE_INTERVAL_SELECTION = 1;
	public static final int MULTIPLE_INTERVAL_SELECTION = 2;

	public static final int DAY_VIEW = 0;
	public static final int MONTH_VIEW = 1;
	public static final int YEAR_VIEW = 2;

	/** Listeners that see their own temporary values set this. */
	boolean adjusting;
	int minCellWidth = 24;
	int minCellHeight = 18;
	/** The keyboard cursor day, or null. */
	Calendar currentCalendar;
	/** 6 rows of 7 day cells. */
	final JComponent[] dayCells = new JComponent[42];
	final Map<Component, Date> dateByComponent = new HashMap<>();

	/** The selected days (undo: the selection before the last change). */
	private final DateRangeSelectionModel selectionModel = new DateRangeSelectionModel();
	private final List<ActionListener> actionListeners = new ArrayList<>();
	private int selectionMode = MULTIPLE_INTERVAL_SELECTION;
	private int view = DAY_VIEW;
	private Date anchorDate;
	private Date leadDate;
	private final Calendar displayed;
	private final CalendarTextField monthLabel;
	private final CalendarSpinner yearSpinner;
	private final JPanel grid = new JPanel(new GridLayout(0, 7));

	public DateChooser() {
		super(new BorderLayout());
		displayed = dayOf(new Date());
		displayed.set(Calendar.DAY_OF_MONTH, 1);
		selectionModel.setSelectionMode(selectionMode);

		JPanel header = new JPanel(new BorderLayout());
		monthLabel = new CalendarTextField(this, "");
		monthLabel.addActionListener(new ShowMonthAction(this));
		monthLabel.addPropertyChangeListener("componentOrientation", new CalendarBorderListener(this));
		yearSpinner = new CalendarSpinner(this, new SpinnerNumberModel(displayed.get(Calendar.YEAR), 1, 9999, 1));
		yearSpinner.addChangeListener(new CalendarChangeListener(this));
		JButton next = new JButton(new NextAction(this));
		next.setText(">");
		header.add(monthLabel, BorderLayout.CENTER);
		header.add(yearSpinner, BorderLayout.WEST);
		header.add(next, BorderLayout.EAST);
		add(header, BorderLayout.NORTH);
		add(grid, BorderLayout.CENTER);
		grid.addMouseListener(new java.awt.event.MouseAdapter() {
			@Override
			public void mouseClicked(java.awt.event.MouseEvent e) {
				Date day = dateByComponent.get(grid.getComponentAt(e.getPoint()));
				if (day != null)
					selectDate(day, (e.getModifiersEx() & java.awt.Toolkit.getDefaultToolkit().getMenuShortcutKeyMaskEx()) != 0,
							e.isShiftDown());
			}
		});

		ThemeResetComponent footer = new ThemeResetComponent(this);
		footer.add(new JButton(new TodayAction(this))).setName("today");
		footer.add(new JButton(new ResetAction(this))).setName("none");
		footer.add(new JButton(new UndoAction(this))).setName("undo");
		footer.add(new JButton(new ApplyAction(this))).setName("apply");
		for (Component c : footer.getComponents())
			((AbstractButton) c).setText(c.getName());
		add(footer, BorderLayout.SOUTH);

		addFocusListener(new CalendarFocusListener(this));
		bind("ENTER", new SelectDateAction(this));
		bind("shift ENTER", new SelectDateAction(this));
		bind("ctrl ENTER", new SelectDateAction(this));
		bind("ESCAPE", new CloseAction(this));
		bind("F1", new HelpAction(this));
		bind("ctrl P", new PrintAction(this));
		bind("ctrl D", new ShowDaysAction(this));
		bind("ctrl Y", new ShowYearAction(this));
		registerKeyboardAction(new ActionForwarder(this), KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0),
				WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		refresh();
	}

	private void bind(String key, javax.swing.Action action) {
		getInputMap(WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(key), key);
		getActionMap().put(key, action);
	}

	private static Calendar dayOf(Date date) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c;
	}

	// ------------------------------------------------------------ selection

	public int getSelectionMode() {
		return selectionMode;
	}

	public void setSelectionMode(int mode) {
		selectionMode = mode;
		selectionModel.setSelectionMode(mode);
		resetSelection();
	}

	public Date[] getSelectedDates() {
		return selectionModel.isSelectionEmpty() ? new Date[0] : selectionModel.getSelectedDates();
	}

	public Date getAnchorDate() {
		return anchorDate;
	}

	public Date getLeadDate() {
		return leadDate;
	}

	public Calendar getDisplayedMonth() {
		return (Calendar) displayed.clone();
	}

	public void setDisplayedMonth(int year, int month) {
		displayed.set(year, month, 1);
		refresh();
	}

	/**
	 * Selects the day of date. toggle (the shortcut key) adds or removes it, extend (shift) selects
	 * the days from the anchor to it; both add the range to the selection. A single selection mode
	 * ignores both, a single interval mode ignores toggle.
	 */
	public void selectDate(Date date, boolean toggle, boolean extend) {
		Date day = dayOf(date).getTime();
		if (selectionMode == SINGLE_SELECTION) {
			toggle = false;
			extend = false;
		} else if (selectionMode == SINGLE_INTERVAL_SELECTION) {
			toggle = false;
		}
		if (extend && anchorDate != null) {
			Date from = anchorDate.before(day) ? anchorDate : day;
			Date to = anchorDate.before(day) ? day : anchorDate;
			if (toggle)
				selectionModel.addSelectionInterval(from, to);
			else
				selectionModel.setSelectionInterval(from, to);
		} else {
			if (toggle) {
				if (selectionModel.isSelected(day))
					selectionModel.removeSelectionInterval(day, day);
				else
					selectionModel.addSelectionInterval(day, day);
			} else {
				selectionModel.setSelectionInterval(day, day);
			}
			anchorDate = day;
		}
		leadDate = day;
		currentCalendar = dayOf(day);
		refresh();
	}

	public void selectToday() {
		Date today = new Date();
		Calendar c = dayOf(today);
		displayed.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH), 1);
		selectDate(today, false, false);
	}

	public void resetSelection() {
		selectionModel.clearSelection();
		anchorDate = null;
		leadDate = null;
		refresh();
	}

	/** Puts back the selection before the last change. */
	public void undoSelection() {
		if (!selectionModel.undo())
			return;
		Date[] dates = getSelectedDates();
		anchorDate = dates.length == 0 ? null : dates[0];
		leadDate = dates.length == 0 ? null : dates[dates.length - 1];
		refresh();
	}

	public void addActionListener(ActionListener l) {
		actionListeners.add(l);
	}

	public void removeActionListener(ActionListener l) {
		actionListeners.remove(l);
	}

	/** Tells the action listeners the selection is taken, then closes the popup holding this. */
	public void applySelection() {
		ActionEvent e = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "apply");
		for (ActionListener l : new ArrayList<>(actionListeners))
			l.actionPerformed(e);
		closePopup();
	}

	public void closePopup() {
		JPopupMenu menu = (JPopupMenu) SwingUtilities.getAncestorOfClass(JPopupMenu.class, this);
		if (menu != null) {
			menu.setVisible(false);
			return;
		}
		Window w = SwingUtilities.getWindowAncestor(this);
		if (w != null && w.getOwner() != null)
			w.setVisible(false);
	}

	void onFocusLost() {
		currentCalendar = null;
		refresh();
	}

	// ------------------------------------------------------------ views

	public int getView() {
		return view;
	}

	public void showDayView() {
		view = DAY_VIEW;
		refresh();
	}

	public void showMonthView() {
		view = MONTH_VIEW;
		refresh();
	}

	public void showYearView() {
		view = YEAR_VIEW;
		refresh();
	}

	/** The next month, year or twelve years, as the view shows. */
	public void showNext() {
		if (view == DAY_VIEW)
			displayed.add(Calendar.MONTH, 1);
		else
			displayed.add(Calendar.YEAR, view == MONTH_VIEW ? 1 : 12);
		refresh();
	}

	/** The year spinner changed. */
	void handleChange() {
		if (adjusting)
			return;
		displayed.set(Calendar.YEAR, ((Number) yearSpinner.getValue()).intValue());
		refresh();
	}

	public void showHelp() {
		JOptionPane.showMessageDialog(this,
				"Click a day to select it, Ctrl+click to add or remove a day, Shift+click to select a range.\n"
						+ "Esc closes, Ctrl+D days, Ctrl+Y years, F5 refreshes.",
				"Calendar", JOptionPane.INFORMATION_MESSAGE);
	}

	public void printCalendar() {
		PrinterJob job = PrinterJob.getPrinterJob();
		job.setPrintable((g, format, page) -> {
			if (page > 0)
				return java.awt.print.Printable.NO_SUCH_PAGE;
			g.translate((int) format.getImageableX(), (int) format.getImageableY());
			printAll(g);
			return java.awt.print.Printable.PAGE_EXISTS;
		});
		if (job.printDialog()) {
			try {
				job.print();
			} catch (PrinterException ex) {
				JOptionPane.showMessageDialog(this, ex.getMessage(), "Print", JOptionPane.ERROR_MESSAGE);
			}
		}
	}

	/** Size of the month caption: wide enough for the widest month name, so it does not jump. */
	Dimension captionSize(JComponent label) {
		Dimension d = label.getUI() == null ? new Dimension() : label.getUI().getPreferredSize(label);
		if (d == null)
			d = new Dimension();
		FontMetrics fm = label.getFontMetrics(label.getFont());
		int widest = 0;
		for (String m : DateFormatSymbols.getInstance(getLocale()).getMonths())
			widest = Math.max(widest, fm.stringWidth(m));
		java.awt.Insets in = label.getInsets();
		d.width = Math.max(d.width, widest + in.left + in.right);
		return d;
	}

	/** Rebuilds the grid of the current view from the displayed month and the selection. */
	public void refresh() {
		adjusting = true;
		try {
			yearSpinner.setValue(displayed.get(Calendar.YEAR));
		} finally {
			adjusting = false;
		}
		DateFormatSymbols symbols = DateFormatSymbols.getInstance(getLocale());
		monthLabel.setText(symbols.getMonths()[displayed.get(Calendar.MONTH)]);
		grid.removeAll();
		dateByComponent.clear();
		if (view == DAY_VIEW) {
			grid.setLayout(new GridLayout(0, 7));
			String[] weekdays = symbols.getShortWeekdays();
			int first = displayed.getFirstDayOfWeek();
			for (int i = 0; i < 7; i++) {
				JLabel weekday = new JLabel(weekdays[(first - 1 + i) % 7 + 1], SwingConstants.CENTER);
				weekday.addMouseListener(new DayClickListener(this, i));
				grid.add(weekday);
			}
			Calendar c = (Calendar) displayed.clone();
			c.add(Calendar.DAY_OF_MONTH, -((c.get(Calendar.DAY_OF_WEEK) - first + 7) % 7));
			for (int i = 0; i < dayCells.length; i++, c.add(Calendar.DAY_OF_MONTH, 1)) {
				MinSizePanel cell = new MinSizePanel(this, String.valueOf(c.get(Calendar.DAY_OF_MONTH)));
				cell.setHorizontalAlignment(SwingConstants.CENTER);
				Date day = c.getTime();
				boolean selected = selectionModel.isSelected(day);
				cell.setOpaque(selected);
				if (selected) {
					cell.setBackground(BorderLookup.getColor("TextField.selectionBackground"));
					cell.setForeground(BorderLookup.getColor("TextField.selectionForeground"));
				} else if (c.get(Calendar.MONTH) != displayed.get(Calendar.MONTH)) {
					cell.setEnabled(false);
				}
				if (currentCalendar != null && currentCalendar.getTime().equals(day))
					cell.setBorder(javax.swing.BorderFactory.createLineBorder(getForeground()));
				dayCells[i] = cell;
				dateByComponent.put(cell, day);
				grid.add(cell);
			}
		} else {
			grid.setLayout(new GridLayout(0, 3));
			for (int i = 0; i < 12; i++) {
				final int value = view == MONTH_VIEW ? i : displayed.get(Calendar.YEAR) + i;
				JButton b = new JButton(view == MONTH_VIEW ? symbols.getShortMonths()[i] : String.valueOf(value));
				b.addActionListener(e -> {
					if (view == MONTH_VIEW)
						displayed.set(Calendar.MONTH, value);
					else
						displayed.set(Calendar.YEAR, value);
					view = view == YEAR_VIEW ? MONTH_VIEW : DAY_VIEW;
					refresh();
				});
				grid.add(b);
			}
		}
		revalidate();
		repaint();
	}

	// ------------------------------------------------------------ mouse gestures
	// (CalendarMouseListener drags a range over the days, DayClickListener picks a weekday column)

	/** The day a mouse gesture started on (the anchor the mouse set), null when none runs. */
	Date dragOrigin;
	private final Calendar scratchCalendar = Calendar.getInstance();
	private boolean toggleSelection;
	private boolean currentMonthOnly;
	private boolean columnToggle;

	/** The selected days, which the mouse handlers change directly before they refresh the view. */
	public ActiveOrg getSelectionModel() {
		return selectionModel;
	}

	/**
	 * Sets the day ranges are extended from; byMouse: a mouse gesture starts (or, with null, ends)
	 * there.
	 */
	public void setAnchorDate(Date date, boolean byMouse) {
		anchorDate = date;
		if (byMouse)
			dragOrigin = date;
	}

	/** Sets the day a range extends to; byMouse: the pointer is on it. */
	public void setLeadDate(Date date, boolean byMouse) {
		leadDate = date;
		if (byMouse && date != null)
			currentCalendar = dayOf(date);
	}

	/** A calendar the mouse handlers set to a day before they check it. */
	Calendar getScratchCalendar() {
		return scratchCalendar;
	}

	/** Whether the day may be selected: any day, or only those of the month shown when current-month-only is on. */
	boolean isSelectable(Calendar day) {
		return !currentMonthOnly || (day.get(Calendar.YEAR) == displayed.get(Calendar.YEAR)
				&& day.get(Calendar.MONTH) == displayed.get(Calendar.MONTH));
	}

	/** Whether the mouse event keeps the days selected so far: the shortcut key held while several days may be selected. */
	boolean isMultiSelect(java.awt.event.MouseEvent event) {
		return selectionMode == MULTIPLE_INTERVAL_SELECTION && layout.store.ComponentUtils.isModifierDown(event);
	}

	/** Whether a pick adds or removes a day without the shortcut key (and a drag toggles the days it passes). */
	public boolean isToggleSelection() {
		return toggleSelection;
	}

	public void setToggleSelection(boolean toggleSelection) {
		this.toggleSelection = toggleSelection;
	}

	/** Whether only the days of the month shown can be selected. */
	public boolean isCurrentMonthOnly() {
		return currentMonthOnly;
	}

	public void setCurrentMonthOnly(boolean currentMonthOnly) {
		this.currentMonthOnly = currentMonthOnly;
		refresh();
	}

	/** Whether a click on a weekday deselects its days when all of them are selected already. */
	public boolean isColumnToggle() {
		return columnToggle;
	}

	public void setColumnToggle(boolean columnToggle) {
		this.columnToggle = columnToggle;
	}

	/** A drag starts: the selection as it is now is kept for undo; the drag's changes adjust the model. */
	void startSelectionGesture() {
		selectionModel.saveSnapshot();
		selectionModel.setValueIsAdjusting(true);
	}

	/** The drag ended: the model stops adjusting and the days show. */
	void finishSelectionGesture() {
		selectionModel.setValueIsAdjusting(false);
		refresh();
	}

	/** Whether drags are not ranges here: a single selection takes one day. */
	boolean ignoresDrag() {
		return selectionMode == SINGLE_SELECTION;
	}

	/** The group of month calendars this one belongs to, null when it stands alone. */
	public DateChooserGroup getGroup() {
		return (DateChooserGroup) SwingUtilities.getAncestorOfClass(DateChooserGroup.class, this);
	}
}
