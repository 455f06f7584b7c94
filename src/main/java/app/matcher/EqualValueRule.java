/*
 * Rule named "equal" that builds an EqualMatcher from its first operand and declares one operand
 * of the class passed at construction; the label is resolved through DebugFlags.lookupMessage.
 */
package app.matcher;

import java.util.Locale;

class EqualValueRule implements FilterType {
    final Class tag;
    final String name;
    final FilterFactory factory;

    EqualValueRule(FilterFactory factory, Class tag, String name) {
        this.factory = factory;
        this.tag = tag;
        this.name = name;
    }

    @Override
    public Filter2 create(Object... params) {
        // params must have at least one element; only params[0] is used and the rest are ignored.
        return new EqualMatcher<>(params[0]);
    }

    @Override
    public Class[] getValueTypes() {
        return new Class[]{this.tag};
    }

    @Override
    public String getName() {
        return "equal";
    }

    @Override
    public String getLocalizedName(Locale locale) {
        return DebugFlags.lookupMessage(locale, this.name, this.getName());
    }
}
