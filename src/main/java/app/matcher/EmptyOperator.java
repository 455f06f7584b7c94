/*
 * Plain "empty" operator with no value slots. create returns a new NotBlankCriterion<Object>
 * without looking at its arguments, and the display name is looked up with the stored key.
 */
package app.matcher;

import java.util.Locale;

class EmptyOperator implements FilterType {

    final FilterFactory factory;
    final String key;

    EmptyOperator(FilterFactory factory, String key) {
        this.factory = factory;
        this.key = key;
    }

    @Override
    public Filter2 create(Object... args) {
        return new NotBlankCriterion<Object>();
    }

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
