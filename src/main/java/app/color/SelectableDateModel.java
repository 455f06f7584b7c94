package app.color;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import javax.swing.event.EventListenerList;

/**
 * Date model with a selectable range, date filters and blackout dates.
 */
public class SelectableDateModel
        implements CalendarSelection {

    private EventListenerList listenerList = new EventListenerList();
    /**
     * Blackout dates are keyed by this SHORT formatted date, so any two calendars on the same
     * formatted day share one entry. Keys use this format's own time zone, not the one set through
     * setTimeZone.
     */
    private final DateFormat dateKeyFormat = DateFormat.getDateInstance(DateFormat.SHORT);
    private Calendar minDate;
    private Calendar maxDate;
    private Map<String, Calendar> blackoutDates = new HashMap<>();
    /**
     * Rules are generalized date filters that may be programmed to determine
     * if a date is selectable or not. Rules can be more complex than just
     * min/max date.
     */
    private List<DateFilter> rules = new ArrayList<>();
    /**
     * Cached effective bounds. Null means not yet computed or unbounded, so an unbounded side is
     * recomputed on every selectability check.
     */
    private Calendar effectiveMinDate;
    private Calendar effectiveMaxDate;
    private String name;
    private DateFormat dateFormat;

    /**
     * When true, isSelectable compares bounds down to the second instead of by day.
     */
    private boolean dirty = false;

    // Pre-defined date filters
    public static final DateFilter WEEKENDS = new WeekendDateRule();
    public static final DateFilter THIS_WEEK = new ThisWeekRule();
    public static final DateFilter THIS_MONTH = new ThisMonthRule();
    public static final DateFilter FUTURE = new FutureDateRule();
    public static final DateFilter PAST = new WeekendFilter();
    public static final DateFilter THIS_YEAR = new ThisYearRule();
    public static final DateFilter TODAY = new TodayRule();
    public static final DateFilter NEXT_MONTH = new NextMonthRule();

    /**
     * Constructor
     */
    public SelectableDateModel() {
        this(null, null);
    }

    /**
     * Constructor
     *
     * @param minDate minimum selectable date
     * @param maxDate maximum selectable date
     */
    public SelectableDateModel(Calendar minDate, Calendar maxDate) {
        this.minDate = minDate;
        this.maxDate = maxDate;
    }

    /**
     * Get minimum date in the date filters
     */
    private Calendar computeRuleMin() {

        // Keeps the earliest minimum among the rules, compared by day. Stays null when no rule
        // sets a minimum.
        Calendar result = null;

        for (DateFilter filter : rules) {
            Calendar minDate = filter.getMinDate();
            if (minDate != null) {
                if (result != null) {
                    if (compareDays(minDate, result) == -1) {
                        result = minDate;
                    }
                }
                else {
                    result = minDate;
                }
            }
        }

        return result;
    }

    /**
     * Returns the highest selectable date within all date filters
     */
    private Calendar computeRuleMax() {

        // Keeps the latest maximum among the rules, compared by day. Stays null when no rule sets
        // a maximum.
        Calendar result = null;

        for (DateFilter filter : rules) {
            Calendar maxDate = filter.getMaxDate();
            if (maxDate != null) {
                if (result != null) {
                    if (compareDays(result, maxDate) == -1) {
                        result = maxDate;
                    }
                }
                else {
                    result = maxDate;
                }
            }
        }

        return result;
    }

    /**
     * Effective minimum date allowed by this component.
     * Compares the model minimum and rules which one is higher
     * and return that.
     *
     * @return effective minimum date
     */
    @Override
    public Calendar getMinDate() {

        Calendar ruleMin = computeRuleMin();

        Calendar result;

        // The rule minimum replaces the model minimum only when both exist and the rule minimum
        // falls on a later day. Otherwise the model minimum, possibly null, is used.
        if (ruleMin != null) {
            if (minDate != null) {
                if (compareDays(ruleMin, minDate) == 1) {
                    result = (Calendar) ruleMin.clone();
                }
                else {
                    result = minDate;
                }
            }
            else {
                result = minDate;
            }
        }
        else {
            result = minDate;
        }

        /*
         * Only the reference is returned so technically,
         * the returned Object aren't safe
         * because the Object itself is mutable and its state can be changed.
         * Make a clone for safety
         */
        if (result != null) {
            return (Calendar) result.clone();
        }

        return null;
    }

    /**
     * Set the minimum date - effective minimum date will depend on the rules
     */
    @Override
    public void setMinDate(Calendar min) {

        // Null clears the bound. A non-null min must fall on or before the stored maximum by day,
        // with the same day allowed. Otherwise IllegalArgumentException is thrown with no state
        // change and no event. A clone is stored, so the caller's object stays separate.
        if (min == null) {
            minDate = null;
        }
        else if (maxDate == null || compareDays(min, maxDate) <= 0) {
            minDate = (Calendar) min.clone();
        }
        else {
            throw new IllegalArgumentException("Minimum date cannot be greater than Maximum date");
        }

        // Must run before fireChange so listeners that query selectability see the new bound.
        invalidateBounds();
        fireChange(new DateRangeEvent(this, 2));
    }

    /**
     * Effective maximum date allowed by this component.
     * Compares the model maximum and rules which one is lower
     * and return that.
     */
    @Override
    public Calendar getMaxDate() {

        Calendar ruleMax = computeRuleMax();

        Calendar result;
        // The rule maximum replaces the model maximum only when both exist and the rule maximum
        // falls on an earlier day. Otherwise the model maximum, possibly null, is used.
        if (ruleMax != null) {
            if (maxDate != null) {
                if (compareDays(ruleMax, maxDate) == -1) {
                    result = (Calendar) ruleMax.clone();
                }
                else {
                    result = maxDate;
                }
            }
            else {
                result = maxDate;
            }
        }
        else {
            result = maxDate;
        }

        /*
         * Only the reference is returned so technically,
         * the returned Object aren't safe
         * because the Object itself is mutable and its state can be changed.
         * Make a clone for safety
         */
        if (result != null) {
            return (Calendar) result.clone();
        }

        return null;
    }

    /**
     * Set the maximum date - effective maximum date will depend on the rules
     */
    @Override
    public void setMaxDate(Calendar max) {

        // Null clears the bound. A non-null max must fall on or after the stored minimum by day.
        // Otherwise IllegalArgumentException is thrown with no state change and no event.
        if (max == null) {
            maxDate = max;
        }
        else if (minDate == null || compareDays(minDate, max) <= 0) {
            maxDate = (Calendar) max.clone();
        }
        else {
            throw new IllegalArgumentException("Maximum date cannot be less than minimum date");
        }

        invalidateBounds();
        fireChange(new DateRangeEvent(this, 2));
    }

    /**
     * Compares the days of the given dates
     *
     * @param source calendar to compare source
     * @param against comparison
     * @return 1 if source is greater than against, <br>
     * -1 if source is less than against, <br>
     * otherwise, 0.
     */
    private static int compareDays(Calendar source, Calendar against) {
        // Time of day is ignored. For example, 5 March 09:00 against 5 March 18:00 gives 0.
        return compareFields(source, against, Calendar.DAY_OF_MONTH);
    }

    /**
     *
     * @param source calendar to compare source
     * @param against comparison
     * @param stopFieldType halt validation up to this date field
     */
    private static int compareFields(Calendar source, Calendar against, int stopFieldType) {

        // year comparison
        if (source.get(Calendar.YEAR) > against.get(Calendar.YEAR)) {
            return 1;
        }
        if (source.get(Calendar.YEAR) < against.get(Calendar.YEAR)) {
            return -1;
        }

        if (stopFieldType == Calendar.YEAR) {
            return 0;
        }

        // month comparison
        if (source.get(Calendar.MONTH) > against.get(Calendar.MONTH)) {
            return 1;
        }
        if (source.get(Calendar.MONTH) < against.get(Calendar.MONTH)) {
            return -1;
        }

        if (stopFieldType == Calendar.MONTH) {
            return 0;
        }

        // day comparison
        if (source.get(Calendar.DAY_OF_MONTH) > against.get(Calendar.DAY_OF_MONTH)) {
            return 1;
        }
        if (source.get(Calendar.DAY_OF_MONTH) < against.get(Calendar.DAY_OF_MONTH)) {
            return -1;
        }

        if (stopFieldType == Calendar.DAY_OF_MONTH) {
            return 0;
        }

        // hour comparison
        if (source.get(Calendar.HOUR_OF_DAY) > against.get(Calendar.HOUR_OF_DAY)) {
            return 1;
        }
        if (source.get(Calendar.HOUR_OF_DAY) < against.get(Calendar.HOUR_OF_DAY)) {
            return -1;
        }

        if (stopFieldType == Calendar.HOUR_OF_DAY) {
            return 0;
        }

        // minute comparison
        if (source.get(Calendar.MINUTE) > against.get(Calendar.MINUTE)) {
            return 1;
        }
        if (source.get(Calendar.MINUTE) < against.get(Calendar.MINUTE)) {
            return -1;
        }

        if (stopFieldType == Calendar.MINUTE) {
            return 0;
        }

        // second comparison
        if (source.get(Calendar.SECOND) > against.get(Calendar.SECOND)) {
            return 1;
        }
        if (source.get(Calendar.SECOND) < against.get(Calendar.SECOND)) {
            return -1;
        }

        return 0;
    }

    /**
     * Compute the effective minimum and maximum dates if they are not cached
     */
    private void updateEffectiveBounds() {

        // Bounds are computed lazily and stay cached until invalidateBounds runs.
        if (effectiveMinDate == null) {
            effectiveMinDate = getMinDate();
        }

        if (effectiveMaxDate == null) {
            effectiveMaxDate = getMaxDate();
        }
    }

    /**
     * Reset effective min and max date
     */
    private void invalidateBounds() {
        effectiveMinDate = null;
        effectiveMaxDate = null;
    }

    /**
     * Checks if a date is a selectable date taking into account all
     * restrictions. That is, the current minimum date, the maximum date, and
     * filters.
     */
    @Override
    public boolean isSelectableSecond(Calendar date) {

        if (date == null) {
            return false;
        }
        updateEffectiveBounds();

        // Both bounds are inclusive to the second, so a date equal to either bound is selectable.
        if (effectiveMinDate != null && compareFields(effectiveMinDate, date, Calendar.SECOND) == 1) {
            return false;
        }

        return effectiveMaxDate == null || compareFields(date, effectiveMaxDate, Calendar.SECOND) != 1;
    }

    /**
     * Checks if a date is a selectable date taking into account all
     * restrictions. That is, the current minimum date, the maximum date, and
     * filters.
     */
    @Override
    public boolean isSelectableDay(Calendar dateInstance) {
        if (dateInstance == null) {
            return false;
        }
        updateEffectiveBounds();

        // Both bounds are inclusive by day, so any time on the minimum or maximum day passes.
        if (effectiveMinDate != null && compareDays(effectiveMinDate, dateInstance) == 1) {
            return false;
        }

        return effectiveMaxDate == null || compareDays(dateInstance, effectiveMaxDate) != 1;
    }

    /**
     * Checks if a month is a selectable date taking into account all
     * restrictions. That is, the current minimum date, the maximum date, and
     * filters.
     */
    @Override
    public boolean isSelectableMonth(Calendar date) {

        if (date == null) {
            return false;
        }
        updateEffectiveBounds();

        // Only year and month count here. For example, a minimum of 20 March still accepts 1
        // March.
        if (effectiveMinDate != null && compareFields(effectiveMinDate, date, Calendar.MONTH) == 1) {
            return false;
        }

        return effectiveMaxDate == null || compareFields(date, effectiveMaxDate, Calendar.MONTH) != 1;
    }

    /**
     * Checks if a year is a selectable date taking into account all
     * restrictions. That is, the current minimum date, the maximum date, and
     * filters.
     */
    @Override
    public boolean isSelectableYear(Calendar date) {
        if (date == null) {
            return false;
        }
        updateEffectiveBounds();

        // Only the year counts, so any date in the minimum's or maximum's year passes.
        if (effectiveMinDate != null && compareFields(effectiveMinDate, date, Calendar.YEAR) == 1) {
            return false;
        }

        return effectiveMaxDate == null || compareFields(date, effectiveMaxDate, Calendar.YEAR) != 1;
    }

    /**
     * Clear all filters
     */
    public void clearRules() {
        rules.clear();
        // Rule bounds feed the effective range, so the cache is cleared before listeners are
        // notified.
        invalidateBounds();
        fireChange(new DateRangeEvent(this, 1));
    }

    /**
     * Add custom filter
     */
    public void addRule(DateFilter rule) {
        rules.add(rule);
        invalidateBounds();
        fireChange(new DateRangeEvent(this, 1));
    }

    /**
     * Remove filter
     */
    public void removeRule(DateFilter rule) {
        rules.remove(rule);
        invalidateBounds();
        fireChange(new DateRangeEvent(this, 1));
    }

    /**
     * Checks if a date is selectable based on given filters and blackout dates
     */
    @Override
    public boolean isSelectable(Calendar date) {

        if (date == null) {
            return true;
        }

        boolean result;

        // The dirty flag picks second precision for the range check. Otherwise the check is by
        // day.
        if (isDirty()) {
            result = isSelectableSecond(date);
        }
        else {
            result = isSelectableDay(date);
        }

        if (!result) {
            return false;
        }

        // The lookup uses the formatted day key, so any time on a blackout day is rejected.
        if (blackoutDates.containsKey(dateKeyFormat.format(date.getTime()))) {
            return false;
        }

        // Every rule must accept the date. The first rejecting rule ends the check, and later
        // rules are not consulted.
        for (DateFilter filter : rules) {
            result = filter.isSelectable(date);

            if (!result) {
                return false;
            }
        }

        return true;
    }

    /**
     * Clear all blackout dates
     */
    public void clearBlackoutDates() {
        blackoutDates.clear();
        // Blackout dates do not affect the effective bounds, so the cached bounds are kept.
        fireChange(new DateRangeEvent(this, 0));
    }

    /**
     * Add blackout date
     */
    public void addBlackoutDate(Calendar date) {
        if (date == null) {
            throw new IllegalArgumentException("null is not allowed at blackout date");
        }
        // Adding another calendar on an already blacked-out day replaces the stored calendar under
        // the same key.
        blackoutDates.put(dateKeyFormat.format(date.getTime()), date);
        fireChange(new DateRangeEvent(this, 0));
    }

    /**
     * Remove blackout date
     */
    public void removeBlackoutDate(Calendar date) {

        if (date == null) {
            throw new IllegalArgumentException("null is not allowed at blackout date");
        }

        // Removes the entry for the same formatted day, whatever time of day the given date holds.
        blackoutDates.remove(dateKeyFormat.format(date.getTime()));
        fireChange(new DateRangeEvent(this, 0));
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    @Override
    public TimeZone getTimeZone() {

        // Without a date format the JVM default time zone is reported.
        if (getDateFormat() == null) {
            return TimeZone.getDefault();
        }

        return getDateFormat().getTimeZone();
    }

    @Override
    public void setTimeZone(TimeZone timeZone) {
        // A default date format is created first, so the zone has a format to live in.
        if (getDateFormat() == null) {
            setDateFormat(DateFormat.getDateInstance());
        }

        getDateFormat().setTimeZone(timeZone);
    }

    @Override
    public DateFormat getDateFormat() {
        return dateFormat;
    }

    @Override
    public void setDateFormat(DateFormat dateFormat) {
        this.dateFormat = dateFormat;
    }

    @Override
    public Calendar newCalendar() {

        if (getDateFormat() == null) {
            return Calendar.getInstance();
        }

        // New calendars follow the date format's time zone, so they match what getTimeZone
        // reports.
        return Calendar.getInstance(getDateFormat().getTimeZone());
    }

    @Override
    public void addListener(DateRangeListener listener) {

        /*
         * Checks first if listener is already on the list before adding.
         */
        boolean listenerFound = false;
        // Registration is by identity, so adding the same listener twice leaves one registration.
        for (DateRangeListener l : getListeners()) {
            if (l == listener) {
                listenerFound = true;
                break;
            }
        }

        if (!listenerFound) {
            listenerList.add(DateRangeListener.class, listener);
        }
    }

    @Override
    public void removeListener(DateRangeListener listener) {
        listenerList.remove(DateRangeListener.class, listener);
    }

    public DateRangeListener[] getListeners() {
        return listenerList.getListeners(DateRangeListener.class);
    }

    /**
     * Notify the listeners of a change in the range, rules or blackout dates
     */
    public void fireChange(DateRangeEvent e) {

        // Guaranteed to return a non-null array
        Object[] listeners = listenerList.getListenerList();

        // Process the listeners last to first, notifying those that are interested in this event.
        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            if (listeners[i] == DateRangeListener.class) {
                ((DateRangeListener) listeners[i + 1]).dateRangeChanged(e);
            }
        }
    }

    @Override
    public boolean isDirty() {
        return dirty;
    }

    @Override
    public void setDirty(boolean dirty) {
        this.dirty = dirty;
    }
}
