/*
 * Plain "not.empty" operator that needs no values. Each create call builds a new
 * NotBlankCriterion<Object> wrapped in a new NotMatcher and ignores the arguments, and the display
 * name is looked up with the stored key.
 */
package app.matcher;

import java.util.Locale;

class NotEmptyOperator implements FilterType {

    final FilterFactory factory;
    final String key;

    NotEmptyOperator(FilterFactory factory, String key) {
        this.factory = factory;
        this.key = key;
    }

    @Override
    public Filter2 create(Object... args) {
        return new NotMatcher(new NotBlankCriterion<Object>());
    }

    @Override
    public Class[] getValueTypes() {
        return new Class[0];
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
