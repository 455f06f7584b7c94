/*
 * General "between" operator for Comparable values. create builds a RangeMatcher from the first
 * two arguments, and getValueTypes and getFlags each report two entries, one per bound.
 */
package app.matcher;

import java.util.Locale;

class BetweenOperator implements FlaggedFilterType {

    final FilterFactory factory;
    final Class argType;
    final String key;

    BetweenOperator(FilterFactory factory, Class argType, String key) {
        this.factory = factory;
        this.argType = argType;
        this.key = key;
    }

    @Override
    public Filter2 create(Object... args) {
        return new RangeMatcher((Comparable) args[0], (Comparable) args[1]);
    }

    @Override
    public Class[] getValueTypes() {
        return new Class[] {argType, argType};
    }

    /**
     * One false flag per entry of getValueTypes; keep both arrays the same length when changing
     * the number of values.
     */
    @Override
    public boolean[] getFlags() {
        return new boolean[] {false, false};
    }

    @Override
    public String getName() {
        return "between";
    }

    @Override
    public String getLocalizedName(Locale locale) {
        return DebugFlags.lookupMessage(locale, key, getName());
    }
}
