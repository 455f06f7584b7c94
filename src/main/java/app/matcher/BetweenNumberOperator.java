/*
 * Numeric "between" operator. It declares two value slots of argType and turns the two arguments,
 * in order, into a RangeMatcher.
 */
package app.matcher;

import java.util.Locale;

class BetweenNumberOperator implements FilterType {

    final FilterFactory factory;
    final Class argType;
    final String key;

    BetweenNumberOperator(FilterFactory factory, Class argType, String key) {
        this.factory = factory;
        this.argType = argType;
        this.key = key;
    }

    @Override
    public Filter2 create(Object... args) {
        // Needs two Number arguments: fewer throws ArrayIndexOutOfBoundsException, and a
        // non-Number throws ClassCastException.
        return new RangeMatcher<>((Number) args[0], (Number) args[1]);
    }

    @Override
    public Class[] getValueTypes() {
        return new Class[] {argType, argType};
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
