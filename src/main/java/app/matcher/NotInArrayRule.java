/*
 * Builds the "not.in" filter: the same InSetFilter that "in" builds, wrapped in a NotMatcher.
 */
package app.matcher;

import java.lang.reflect.Array;
import java.util.Locale;

class NotInArrayRule implements FilterType {
    final Class type;
    final String text;
    final FilterFactory factory;

    NotInArrayRule(FilterFactory factory, Class type, String text) {
        this.factory = factory;
        this.type = type;
        this.text = text;
    }

    @Override
    public Filter2 create(Object... params) {
        // Reads its arguments as InArrayRule.create does; with no arguments, params[0] throws
        // ArrayIndexOutOfBoundsException.
        return new NotMatcher(params[0] instanceof Object[] ? new InSetFilter((Object[])params[0]) : new InSetFilter(params));
    }

    @Override
    public Class[] getValueTypes() {
        // With type Integer the value type is Integer[], and with int it is int[].
        return new Class[]{Array.newInstance(this.type, 0).getClass()};
    }

    @Override
    public String getName() {
        return "not.in";
    }

    @Override
    public String getLocalizedName(Locale locale) {
        return DebugFlags.lookupMessage(locale, this.text, this.getName());
    }
}
