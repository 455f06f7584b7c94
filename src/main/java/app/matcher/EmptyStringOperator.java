/*
 * String variant of the "empty" operator, taking no values. create ignores its arguments and
 * returns a new NotBlankCriterion<Object> on each call.
 */
package app.matcher;

import java.util.Locale;

class EmptyStringOperator implements FilterType {

    final FilterFactory factory;
    final String key;

    EmptyStringOperator(FilterFactory factory, String key) {
        this.factory = factory;
        this.key = key;
    }

    @Override
    public Filter2 create(Object... args) {
        return new NotBlankCriterion<Object>();
    }

    /**
     * An empty array is returned, never null, so callers can iterate over it directly.
     */
    @Override
    public Class[] getValueTypes() {
        return new Class[0];
    }

    @Override
    public String getName() {
        return "empty";
    }

    @Override
    public String getLocalizedName(Locale locale) {
        return DebugFlags.lookupMessage(locale, key, getName());
    }
}
