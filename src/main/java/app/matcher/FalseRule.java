/*
 * Rule named "false" that needs no operands and always builds an EqualMatcher on Boolean false,
 * with its label resolved through DebugFlags.lookupMessage from the locale and tag.
 */
package app.matcher;

import java.util.Locale;

class FalseRule implements FilterType {
    final String tag;
    final FilterFactory fact;

    FalseRule(FilterFactory fact, String tag) {
        this.fact = fact;
        this.tag = tag;
    }

    @Override
    public Filter2 create(Object... values) {
        // values is not read; the operand is fixed to false, matching the empty getValueTypes.
        return new EqualMatcher<>(Boolean.valueOf(false));
    }

    @Override
    public Class[] getValueTypes() {
        return new Class[0];
    }

    @Override
    public String getName() {
        return "false";
    }

    @Override
    public String getLocalizedName(Locale locale) {
        return DebugFlags.lookupMessage(locale, this.tag, this.getName());
    }
}
