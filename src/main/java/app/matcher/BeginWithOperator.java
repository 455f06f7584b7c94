/*
 * Builds "beginWith" filters from one string. create wraps args[0] in a RegexFilter anchored at
 * the start but not at the end, and getValueTypes reports the single argType given at
 * construction.
 */
package app.matcher;

import java.util.Locale;

/**
 * Checks if the value begin with a specified value.
 *
 */

class BeginWithOperator implements FilterType {

    final FilterFactory factory;
    final Class argType;
    final String key;

    BeginWithOperator(FilterFactory factory, Class argType, String key) {
        this.factory = factory;
        this.argType = argType;
        this.key = key;
    }

    @Override
    public Filter2 create(Object... args) {
        // args[0] must be a String, else ClassCastException; an empty args array throws
        // ArrayIndexOutOfBoundsException.
        RegexFilter filter = new RegexFilter((String) args[0]);
        filter.setAnchorStart(true);
        filter.setAnchorEnd(false);
        return filter;
    }

    @Override
    public Class[] getValueTypes() {
        return new Class[] {argType};
    }

    @Override
    public String getName() {
        return "beginWith";
    }

    @Override
    public String getLocalizedName(Locale locale) {
        return DebugFlags.lookupMessage(locale, key, getName());
    }
}
