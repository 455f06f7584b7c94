/*
 * Numeric "less" operator with one value slot of argType. create casts the first argument to
 * Number and builds a LessThanCriterion from it.
 */
package app.matcher;

import java.util.Locale;

class LessNumberOperator implements FilterType {

    final FilterFactory factory;
    final Class argType;
    final String key;

    LessNumberOperator(FilterFactory factory, Class argType, String key) {
        this.factory = factory;
        this.argType = argType;
        this.key = key;
    }

    @Override
    public Filter2 create(Object... args) {
        // No arguments throws ArrayIndexOutOfBoundsException; further arguments are ignored.
        return new LessThanCriterion<>((Number) args[0]);
    }

    @Override
    public Class[] getValueTypes() {
        return new Class[] {argType};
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
