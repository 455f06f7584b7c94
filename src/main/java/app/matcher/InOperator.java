/*
 * Flagged "in" operator. Its one value slot is an array type derived from argType, with a single
 * false flag, and create turns the given values into an InSetFilter.
 */
package app.matcher;

import java.lang.reflect.Array;
import java.util.Locale;

class InOperator implements FlaggedFilterType {

    final FilterFactory factory;
    final Class argType;
    final String key;

    InOperator(FilterFactory factory, Class argType, String key) {
        this.factory = factory;
        this.argType = argType;
        this.key = key;
    }

    @Override
    public Filter2 create(Object... args) {
        if (args[0] instanceof Object[])
            return new InSetFilter((Object[]) args[0]);
        return new InSetFilter(args);
    }

    @Override
    public Class[] getValueTypes() {
        // Array.newInstance is used only to get the class of a zero-length array; for example, an
        // argType of String gives String[].
        return new Class[] {Array.newInstance(argType, 0).getClass()};
    }

    @Override
    public boolean[] getFlags() {
        return new boolean[] {false};
    }

    @Override
    public String getName() {
        return "in";
    }

    @Override
    public String getLocalizedName(Locale locale) {
        return DebugFlags.lookupMessage(locale, key, getName());
    }
}
