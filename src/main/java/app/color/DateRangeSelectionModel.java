package app.color;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import javax.swing.event.EventListenerList;

/**
 * The dates selected in a month calendar, kept by the model of the selection mode: one day
 * (mode 0), any days (mode 2, several intervals) or one interval (any other mode). Each change is
 * told to the RangeChangeListeners; the selection before a change (not while adjusting, e.g.
 * dragging) is kept for undo.
 */
public class DateRangeSelectionModel implements ActiveOrg {

    /** Calendars the day helpers compare and step with, in the selection's time zone. */
    static final Calendar startCalendar = Calendar.getInstance();
    static final Calendar endCalendar = Calendar.getInstance();

    /** While true, a change is part of one gesture and keeps the snapshot from its start. */
    boolean adjusting;

    private AbstractDateRangeModel model = new SingleDateModel(this);
    private AbstractDateRangeModel snapshot;
    private final EventListenerList listenerList = new EventListenerList();

    /** Whether the two dates are the same moment (both null counts as equal). */
    static boolean datesEqual(Date a, Date b) {
        return a == null ? b == null : a.equals(b);
    }

    /** Whether the two dates fall on the same day; false when either is null. */
    static synchronized boolean isSameDay(Date a, Date b) {
        if (a == null || b == null) {
            return false;
        }
        startCalendar.setTime(a);
        endCalendar.setTime(b);
        return startCalendar.get(Calendar.YEAR) == endCalendar.get(Calendar.YEAR)
                && startCalendar.get(Calendar.DAY_OF_YEAR) == endCalendar.get(Calendar.DAY_OF_YEAR);
    }

    /** Every day from start to end, both included, at start's time of day; none when either is null. */
    static synchronized Date[] datesBetween(Date start, Date end) {
        if (start == null || end == null) {
            return new Date[0];
        }
        if (start.after(end)) {
            Date t = start;
            start = end;
            end = t;
        }
        List<Date> days = new ArrayList<Date>();
        startCalendar.setTime(start);
        while (!startCalendar.getTime().after(end) || isSameDayOf(startCalendar, end)) {
            days.add(startCalendar.getTime());
            startCalendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        return days.toArray(new Date[days.size()]);
    }

    private static boolean isSameDayOf(Calendar c, Date d) {
        endCalendar.setTime(d);
        return c.get(Calendar.YEAR) == endCalendar.get(Calendar.YEAR)
                && c.get(Calendar.DAY_OF_YEAR) == endCalendar.get(Calendar.DAY_OF_YEAR);
    }

    public int getSelectionMode() {
        return model.getMode();
    }

    /** Mode 0 keeps one day, mode 2 any days, any other mode one interval; the selection is cleared. */
    public void setSelectionMode(int mode) {
        if (mode == model.getMode()) {
            return;
        }
        saveSnapshot();
        model = mode == 0 ? new SingleDateModel(this)
                : mode == 2 ? new MultipleDatesModel(this) : new ContinuousRangeModel(this);
        fireChange(new RangeChangeEvent(this));
    }

    public void setValueIsAdjusting(boolean adjusting) {
        this.adjusting = adjusting;
    }

    public boolean getValueIsAdjusting() {
        return adjusting;
    }

    public void addSelectionInterval(Date start, Date end) {
        model.addRange(start, end);
    }

    public void setSelectionInterval(Date start, Date end) {
        model.setRange(start, end);
    }

    public void removeSelectionInterval(Date start, Date end) {
        model.removeRange(start, end);
    }

    public void clearSelection() {
        model.clear();
    }

    public boolean isSelected(Date date) {
        return model.isSelected(date);
    }

    public boolean isSelectionEmpty() {
        return model.isEmpty();
    }

    public Date getStart() {
        return model.getStart();
    }

    public Date getEnd() {
        return model.getEnd();
    }

    public Date getLastSelected() {
        return model.getLastSelected();
    }

    public Date[] getSelectedDates() {
        return model.getSelectedDates();
    }

    public void setSelectedDates(Date[] dates) {
        model.setSelectedDates(dates);
    }

    public void setTimeZone(TimeZone zone) {
        model.setTimeZone(zone);
    }

    /** Keeps the selection as it is now, for undo. */
    void saveSnapshot() {
        try {
            snapshot = (AbstractDateRangeModel) model.clone();
        } catch (CloneNotSupportedException e) {
            snapshot = null;
        }
    }

    /** Puts back the selection from before the last change; false when there is none. */
    public boolean undo() {
        if (snapshot == null) {
            return false;
        }
        model = snapshot;
        snapshot = null;
        fireChange(new RangeChangeEvent(this));
        return true;
    }

    public void addRangeChangeListener(RangeChangeListener l) {
        listenerList.add(RangeChangeListener.class, l);
    }

    public void removeRangeChangeListener(RangeChangeListener l) {
        listenerList.remove(RangeChangeListener.class, l);
    }

    /** Tells the listeners, last added first. */
    public void fireChange(RangeChangeEvent e) {
        Object[] listeners = listenerList.getListenerList();
        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            if (listeners[i] == RangeChangeListener.class) {
                ((RangeChangeListener) listeners[i + 1]).valueChanged(e);
            }
        }
    }
}
