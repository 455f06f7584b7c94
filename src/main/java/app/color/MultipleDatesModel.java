/*
 * Every mutation goes through change, which builds the new day set apart from the live one,
 * compares the two, and only on a real difference saves the owner's undo snapshot and fires one
 * RangeChangeEvent on the owner. Days are truncated to midnight in the model's zone, so any two
 * times on the same day are one element of the sorted set. Because of that, start and end are
 * simply the first and last element.
 */
package app.color;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import java.util.TreeSet;

/**
 * Keeps any set of days (selection mode 2): ranges add or remove each of their days, so the
 * selection may hold several intervals. Days are kept at their start (midnight).
 */
class MultipleDatesModel extends AbstractDateRangeModel {

    private TreeSet<Date> days = new TreeSet<Date>();
    private Date lastSelected;
    private TimeZone zone;
    private final DateRangeSelectionModel owner;

    MultipleDatesModel(DateRangeSelectionModel owner) {
        this.owner = owner;
    }

    /**
     * The calendar is in the set zone, or the default zone while none is set. For example, 14:30
     * and 09:00 on the same day both become 00:00 of that day.
     */
    private Date dayOf(Date date) {
        Calendar c = zone == null ? Calendar.getInstance() : Calendar.getInstance(zone);
        c.setTime(date);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTime();
    }

    /** Saves the snapshot (unless adjusting) before the first change, and fires once when days changed. */
    private void change(Date[] add, Date[] remove, boolean clear) {
        // With clear, the result starts empty, so setRange, clear and setSelectedDates replace the
        // selection. Otherwise a copy is edited, which leaves days untouched until the comparison
        // below.
        TreeSet<Date> now = clear ? new TreeSet<Date>() : new TreeSet<Date>(days);
        // Removals run before additions, so a day that is in both arrays ends up selected.
        if (remove != null) {
            for (Date d : remove) {
                now.remove(dayOf(d));
            }
        }
        if (add != null) {
            for (Date d : add) {
                now.add(dayOf(d));
            }
        }
        // A call that changes nothing saves no snapshot and tells no listener.
        if (now.equals(days)) {
            return;
        }
        // While adjusting, the snapshot taken at the gesture's start is kept, so one undo reverts
        // the whole gesture.
        if (!owner.adjusting) {
            owner.saveSnapshot();
        }
        days = now;
        owner.fireChange(new RangeChangeEvent(owner));
    }

    @Override
    public void addRange(Date startDate, Date endDate) {
        if (startDate == null || endDate == null) {
            return;
        }
        // lastSelected keeps endDate as given, with its time of day and not truncated to midnight.
        lastSelected = endDate;
        change(DateRangeSelectionModel.datesBetween(startDate, endDate), null, false);
    }

    @Override
    public void setRange(Date startDate, Date endDate) {
        lastSelected = endDate;
        // A null bound clears the selection, and lastSelected still becomes endDate, which may be
        // null.
        change(startDate == null || endDate == null ? null : DateRangeSelectionModel.datesBetween(startDate, endDate),
                null, true);
    }

    @Override
    public void clear() {
        change(null, null, true);
    }

    @Override
    public boolean isSelected(Date date) {
        return date != null && days.contains(dayOf(date));
    }

    @Override
    public boolean isEmpty() {
        return days.isEmpty();
    }

    @Override
    public void removeRange(Date startDate, Date endDate) {
        if (startDate == null || endDate == null) {
            return;
        }
        change(null, DateRangeSelectionModel.datesBetween(startDate, endDate), false);
    }

    @Override
    public int getMode() {
        return 2;
    }

    @Override
    public Date getEnd() {
        return days.isEmpty() ? null : days.last();
    }

    /** Selects the days from the first selected one to date. */
    @Override
    public void setEnd(Date date) {
        // For example, with days {3, 4, 7} and date 10 this calls setRange(3, 10), which replaces
        // the set with 3 through 10.
        setRange(days.isEmpty() ? date : days.first(), date);
    }

    @Override
    public Date getStart() {
        return days.isEmpty() ? null : days.first();
    }

    /** Selects the days from date to the last selected one. */
    @Override
    public void setStart(Date date) {
        setRange(date, days.isEmpty() ? date : days.last());
    }

    @Override
    public Date getLastSelected() {
        return lastSelected;
    }

    @Override
    public void selectSingle(Date date) {
        setRange(date, date);
    }

    @Override
    public Date[] getSelectedDates() {
        return days.toArray(new Date[days.size()]);
    }

    @Override
    public void setSelectedDates(Date[] dates) {
        change(dates, null, true);
    }

    @Override
    public void setTimeZone(TimeZone zone) {
        this.zone = zone;
        // These calendars are static, so the zone also applies to the day helpers of every
        // DateRangeSelectionModel.
        DateRangeSelectionModel.startCalendar.setTimeZone(zone);
        DateRangeSelectionModel.endCalendar.setTimeZone(zone);
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        MultipleDatesModel clone = (MultipleDatesModel) super.clone();
        // The clone gets its own set, so the undo snapshot and the live model hold separate sets.
        clone.days = new TreeSet<Date>(days);
        return clone;
    }
}
