/*
 * Builds the "in" filter, a set filter over the given values, and declares an array of its element
 * type as the value it takes.
 */
package app.matcher;

import java.lang.reflect.Array;
import java.util.Locale;

class InArrayRule implements FilterType {
    final Class type;
    final String text;
    final FilterFactory factory;

    InArrayRule(FilterFactory factory, Class type, String text) {
        this.factory = factory;
        this.type = type;
        this.text = text;
    }

    @Override
    public Filter2 create(Object... values) {
        // An Object[] first argument, such as Integer[]{1,2}, becomes the set itself; otherwise
        // all arguments form the set, so a primitive int[] counts as one element.
        return (Filter2)(values[0] instanceof Object[] ? new InSetFilter((Object[])values[0]) : new InSetFilter(values));
    }

    @Override
    public Class[] getValueTypes() {
        return new Class[]{Array.newInstance(this.type, 0).getClass()};
    }

    @Override
    public String getName() {
        return "in";
    }

    @Override
    public String getLocalizedName(Locale locale) {
        return DebugFlags.lookupMessage(locale, this.text, this.getName());
    }
}
