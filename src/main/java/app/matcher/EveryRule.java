/*
 * Rule named "all" that takes no operands and always returns a NoneMatcher; getLocalizedName
 * passes the locale, the tag and the rule name to DebugFlags.lookupMessage.
 */
package app.matcher;

import java.util.Locale;

class EveryRule implements FilterType {
    final String tag;
    final FilterFactory factory;

    EveryRule(FilterFactory factory, String tag) {
        this.factory = factory;
        this.tag = tag;
    }

    @Override
    public Filter2 create(Object... values) {
        return new NoneMatcher<>();
    }

    @Override
    public Class[] getValueTypes() {
        // An empty operand list, so create needs no arguments and ignores any given.
        return new Class[0];
    }

    @Override
    public String getName() {
        return "all";
    }

    @Override
    public String getLocalizedName(Locale locale) {
        return DebugFlags.lookupMessage(locale, this.tag, this.getName());
    }
}
