/*
 * Rule named "true" that takes no operands and always builds an EqualMatcher on Boolean true, with
 * its label resolved through DebugFlags.lookupMessage from the locale, tag and name.
 */
package app.matcher;

import java.util.Locale;

class TrueRule implements FilterType {
    final String tag;
    final FilterFactory filterFactory;

    TrueRule(FilterFactory filterFactory, String tag) {
        this.filterFactory = filterFactory;
        this.tag = tag;
    }

    @Override
    public Filter2 create(Object... values) {
        // values is not read; the operand is fixed to true, in line with the empty getValueTypes.
        return new EqualMatcher<>(Boolean.valueOf(true));
    }

    @Override
    public Class[] getValueTypes() {
        return new Class[0];
    }

    @Override
    public String getName() {
        return "true";
    }

    @Override
    public String getLocalizedName(Locale locale) {
        return DebugFlags.lookupMessage(locale, this.tag, this.getName());
    }
}
