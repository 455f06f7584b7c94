/*
 * Flagged "not.in" operator with raw types. It has one array-typed value slot derived from
 * argType, with one false flag, and create wraps an InSetFilter of the given values in a
 * NotMatcher.
 */
package app.matcher;

import java.lang.reflect.Array;
import java.util.Locale;

class NotInObjectOperator implements FlaggedFilterType {

    final FilterFactory factory;
    final Class argType;
    final String key;

    NotInObjectOperator(FilterFactory factory, Class argType, String key) {
        this.factory = factory;
        this.argType = argType;
        this.key = key;
    }

    @Override
    public Filter2 create(Object... args) {
        // When args[0] is an object array, only that array is used and later arguments are
        // dropped; otherwise every argument counts as a value.
        if (args[0] instanceof Object[])
            return new NotMatcher(new InSetFilter((Object[]) args[0]));
        return new NotMatcher(new InSetFilter(args));
    }

    @Override
    public Class[] getValueTypes() {
        return new Class[] { Array.newInstance(argType, 0).getClass() };
    }

    @Override
    public boolean[] getFlags() {
        return new boolean[] {false};
    }

    @Override
    public String getName() {
        return "not.in";
    }

    @Override
    public String getLocalizedName(Locale locale) {
        return DebugFlags.lookupMessage(locale, key, getName());
    }
}
