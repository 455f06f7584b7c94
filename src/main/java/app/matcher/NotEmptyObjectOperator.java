/*
 * Object variant of "not.empty" with typed signatures. It has no value slots, and create returns a
 * NotMatcher around a new NotBlankCriterion, whatever arguments arrive.
 */
package app.matcher;

import java.util.Locale;

class NotEmptyObjectOperator implements FilterType {

    final FilterFactory factory;
    final String key;

    NotEmptyObjectOperator(FilterFactory factory, String key) {
        this.factory = factory;
        this.key = key;
    }

    /**
     * Calling create() with no arguments is valid, since none are read.
     */
    @Override
    public Filter2<Object> create(Object... args) {
        return new NotMatcher(new NotBlankCriterion<>());
    }

    @Override
    public Class<?>[] getValueTypes() {
        return new Class<?>[0];
    }

    @Override
    public String getName() {
        return "not.empty";
    }

    @Override
    public String getLocalizedName(Locale locale) {
        return DebugFlags.lookupMessage(locale, key, getName());
    }
}
