/*
 * Operator tied to a month number fixed at construction. It takes no values, create passes that
 * number to a DayOfWeekCriterion, and the localized name fills a looked-up format with the month's
 * name in the requested locale.
 */
package app.matcher;

import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

class MonthOperator implements FilterType {

    final FilterFactory factory;
    final int month;
    final String key;

    MonthOperator(FilterFactory factory, int month, String key) {
        this.factory = factory;
        this.month = month;
        this.key = key;
    }

    @Override
    public Filter2 create(Object... args) {
        return new DayOfWeekCriterion(month);
    }

    @Override
    public Class[] getValueTypes() {
        return new Class[0];
    }

    @Override
    public String getName() {
        return "month " + month;
    }

    @Override
    public String getLocalizedName(Locale locale) {
        String format = DebugFlags.lookupMessage(locale, key, "month");
        Calendar date =Calendar.getInstance();
        // Setting the day to 1 keeps the lenient Calendar from rolling over. On the 31st, asking
        // for Calendar.MONTH 1 (February, since months count from 0) would otherwise land in
        // March.
        date.set(Calendar.DAY_OF_MONTH, 1);
        date.set(Calendar.MONTH, month);
        // Four or more M letters select the full month name.
        SimpleDateFormat dateFormat = new SimpleDateFormat("MMMMM", locale);
        return MessageFormat.format(format, dateFormat.format(date.getTime()));
    }
}
