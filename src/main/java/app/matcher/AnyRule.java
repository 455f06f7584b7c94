/*
 * Rule named "all" that needs no operand values and always builds a NoneMatcher; its label is
 * looked up through DebugFlags.lookupMessage from the locale, the stored tag and getName.
 */
package app.matcher;

import java.util.Locale;

class AnyRule implements FilterType {
    final String tag;
    final FilterFactory fact;

    AnyRule(FilterFactory fact, String tag) {
        this.fact = fact;
        this.tag = tag;
    }

    @Override
    public Filter2 create(Object... values) {
        return new NoneMatcher<>();
    }

    @Override
    public Class[] getValueTypes() {
        // No operand types are declared, so create ignores whatever values it receives.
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
