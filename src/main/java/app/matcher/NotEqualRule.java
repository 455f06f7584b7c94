/*
 * Rule named "not.equal" that builds a NotEqualMatcher from its first operand and declares one
 * operand of the class given at construction, with its label resolved through
 * DebugFlags.lookupMessage.
 */
package app.matcher;

import java.util.Locale;

class NotEqualRule implements FilterType {
    final Class type;
    final String tag;
    final FilterFactory factory;

    NotEqualRule(FilterFactory factory, Class type, String tag) {
        this.factory = factory;
        this.type = type;
        this.tag = tag;
    }

    @Override
    public Filter2 create(Object... values) {
        // values[0] must be a String or null; any other object throws ClassCastException at the
        // cast, and later values are ignored.
        return new NotEqualMatcher<>((String) values[0]);
    }

    @Override
    public Class[] getValueTypes() {
        return new Class[]{this.type};
    }

    @Override
    public String getName() {
        return "not.equal";
    }

    @Override
    public String getLocalizedName(Locale locale) {
        return DebugFlags.lookupMessage(locale, this.tag, this.getName());
    }
}
