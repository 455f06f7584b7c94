package app.util;

import java.util.Calendar;

/**
 * Tests whether a Calendar falls in a period relative to now (in the calendar's own time zone and
 * first day of week), for the date conditions of the table filters. The method names are those
 * the date rules of app.matcher call; each one's period is the one of the condition
 * (FilterFactory's date rules) that creates the rule calling it, noted beside it.
 */
public final class CalendarUtil {

    private static final int DAY = 0, WEEK = 1, MONTH = 2, QUARTER = 3, YEAR = 4;

    private CalendarUtil() {
    }

    /** The first instant of the period of the given kind that holds the calendar's time. */
    private static long start(Calendar cal, int period) {
        Calendar c = (Calendar) cal.clone();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        switch (period) {
        case WEEK:
            while (c.get(Calendar.DAY_OF_WEEK) != c.getFirstDayOfWeek()) {
                c.add(Calendar.DATE, -1);
            }
            break;
        case MONTH:
            c.set(Calendar.DAY_OF_MONTH, 1);
            break;
        case QUARTER:
            c.set(Calendar.DAY_OF_MONTH, 1);
            c.set(Calendar.MONTH, c.get(Calendar.MONTH) / 3 * 3);
            break;
        case YEAR:
            c.set(Calendar.DAY_OF_YEAR, 1);
            break;
        default:
            break;
        }
        return c.getTimeInMillis();
    }

    /** Whether the calendar lies in the period that is {@code offset} periods away from now. */
    private static boolean inPeriod(Calendar cal, int period, int offset) {
        Calendar now = (Calendar) cal.clone();
        now.setTimeInMillis(System.currentTimeMillis());
        switch (period) {
        case DAY:
            now.add(Calendar.DATE, offset);
            break;
        case WEEK:
            now.add(Calendar.WEEK_OF_YEAR, offset);
            break;
        case MONTH:
            now.add(Calendar.MONTH, offset);
            break;
        case QUARTER:
            now.add(Calendar.MONTH, 3 * offset);
            break;
        default:
            now.add(Calendar.YEAR, offset);
            break;
        }
        return start(cal, period) == start(now, period);
    }

    /** Today (TodayCondition's AnyDateRule). */
    public static boolean isAnyDate(Calendar cal) {
        return inPeriod(cal, DAY, 0);
    }

    /** Yesterday (YesterdayCondition's NotDateCriterion). */
    public static boolean isToday(Calendar cal) {
        return inPeriod(cal, DAY, -1);
    }

    /** Tomorrow (TomorrowCondition's LeapYearRule). */
    public static boolean isLeapYear(Calendar cal) {
        return inPeriod(cal, DAY, 1);
    }

    /** This week (ThisWeekCondition's BeforeDateRule). */
    public static boolean isBefore(Calendar cal) {
        return inPeriod(cal, WEEK, 0);
    }

    /** This month (ThisMonthCondition's AfterOrEqualDateRule). */
    public static boolean isAfterOrEqual(Calendar cal) {
        return inPeriod(cal, MONTH, 0);
    }

    /** This quarter (ThisQuarterCondition's BeforeOrEqualDateRule). */
    public static boolean isBeforeOrEqual(Calendar cal) {
        return inPeriod(cal, QUARTER, 0);
    }

    /** This year (ThisYearCondition's EqualDateRule). */
    public static boolean isEqual(Calendar cal) {
        return inPeriod(cal, YEAR, 0);
    }

    /** Last week (LastWeekCondition's LastDayOfMonthCriterion). */
    public static boolean isLastDayOfMonth(Calendar cal) {
        return inPeriod(cal, WEEK, -1);
    }

    /** Last month (LastMonthCondition's WeekendCriterion). */
    public static boolean isWeekend(Calendar cal) {
        return inPeriod(cal, MONTH, -1);
    }

    /** Last quarter (LastQuarterCondition's HolidayCriterion). */
    public static boolean isHoliday(Calendar cal) {
        return inPeriod(cal, QUARTER, -1);
    }

    /** Last year (LastYearCondition's DaylightSavingCriterion). */
    public static boolean isDaylightSaving(Calendar cal) {
        return inPeriod(cal, YEAR, -1);
    }

    /** Next week (NextWeekCondition's NegatedCalendarLMatcher). */
    public static boolean matchesL(Calendar cal) {
        return inPeriod(cal, WEEK, 1);
    }

    /** Next month (NextMonthOperator's MidnightCriterion). */
    public static boolean isMidnight(Calendar cal) {
        return inPeriod(cal, MONTH, 1);
    }

    /** Next quarter (NextQuarterCondition's NegatedCalendarNMatcher). */
    public static boolean matchesN(Calendar cal) {
        return inPeriod(cal, QUARTER, 1);
    }

    /** Next year (NextYearOperator's NegatedCalendarOMatcher). */
    public static boolean matchesO(Calendar cal) {
        return inPeriod(cal, YEAR, 1);
    }

    /** The month, 0 for January (MonthOperator's DayOfWeekCriterion). */
    public static boolean isDayOfWeek(Calendar cal, int month) {
        return cal.get(Calendar.MONTH) == month;
    }

    /** The day {@code amount} days away from today (ValueMatcher; no condition creates one yet). */
    public static boolean matchesValue(Calendar cal, int amount) {
        return inPeriod(cal, DAY, amount);
    }
}
