/*
 * Builds "endWith" filters. create wraps its first argument, cast to String, in a RegexFilter
 * anchored at the end and not at the start, the reverse of BeginWithOperator's anchor settings.
 */
package app.matcher;

import java.util.Locale;

/**
 * Checks if the value end with a specified value.
 *
 */
class EndWithOperator implements FilterType {

    final FilterFactory factory;
    final Class argType;
    final String key;

    EndWithOperator(FilterFactory factory, Class argType, String key) {
        this.factory = factory;
        this.argType = argType;
        this.key = key;
    }

    @Override
    public Filter2 create(Object... args) {
        // An empty args array throws ArrayIndexOutOfBoundsException, and a non-String first
        // argument throws ClassCastException.
        RegexFilter filter = new RegexFilter((String) args[0]);
        filter.setAnchorStart(false);
        filter.setAnchorEnd(true);
        return filter;
    }

    @Override
    public Class[] getValueTypes() {
        return new Class[] {argType};
    }

    @Override
    public String getName() {
        return "endWith";
    }

    @Override
    public String getLocalizedName(Locale locale) {
        return DebugFlags.lookupMessage(locale, key, getName());
    }
}
