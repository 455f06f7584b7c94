/*
 * General "less" operator for Comparable values, with one argType value slot and one false flag.
 * create builds a LessThanCriterion from the first argument.
 */
package app.matcher;

import java.util.Locale;

class LessOperator implements FlaggedFilterType {

    final FilterFactory factory;
    final Class argType;
    final String key;

    LessOperator(FilterFactory factory, Class argType, String key) {
        this.factory = factory;
        this.argType = argType;
        this.key = key;
    }

    @Override
    public Filter2 create(Object... args) {
        // A non-Comparable first argument throws ClassCastException before any criterion is built.
        return new LessThanCriterion((Comparable) args[0]);
    }

    @Override
    public Class[] getValueTypes() {
        return new Class[] {argType};
    }

    @Override
    public boolean[] getFlags() {
        return new boolean[] {false};
    }

    @Override
    public String getName() {
        return "less";
    }

    @Override
    public String getLocalizedName(Locale locale) {
        return DebugFlags.lookupMessage(locale, key, getName());
    }
}
