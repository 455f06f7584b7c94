/*
 * Rule named "all" that needs no operand values and always builds a NoneMatcher; its label comes
 * from DebugFlags.lookupMessage with the locale, the tag given at construction and the rule name.
 */
package app.matcher;

import java.util.Locale;

class AllRule implements FilterType {
    final String tag;
    final FilterFactory factory;

    AllRule(FilterFactory factory, String tag) {
        this.factory = factory;
        this.tag = tag;
    }

    @Override
    public Filter2<Object> create(Object... values) {
        return new NoneMatcher<>();
    }

    @Override
    public Class<?>[] getValueTypes() {
        // An empty array tells callers that create takes no operands, so any values passed in are
        // ignored.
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
