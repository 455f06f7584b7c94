/*
 * Rule named "equal" that wraps its first operand in an EqualMatcher, declaring one operand of the
 * class given at construction and, as a FlaggedFilterType, one flag to go with it.
 */
package app.matcher;

import java.util.Locale;

class EqualTypeRule implements FlaggedFilterType {
    final Class ty;
    final String m_pole;
    final FilterFactory factory;

    EqualTypeRule(FilterFactory factory, Class ty, String m_pole) {
        this.factory = factory;
        this.ty = ty;
        this.m_pole = m_pole;
    }

    @Override
    public Filter2<Object> create(Object... values) {
        // values must hold at least one element or indexing throws ArrayIndexOutOfBoundsException;
        // any values after the first are ignored.
        return new EqualMatcher<>(values[0]);
    }

    @Override
    public Class<?>[] getValueTypes() {
        return new Class[]{this.ty};
    }

    @Override
    public boolean[] getFlags() {
        // One entry, in step with the single operand type returned by getValueTypes.
        return new boolean[]{false};
    }

    @Override
    public String getName() {
        return "equal";
    }

    @Override
    public String getLocalizedName(Locale locale) {
        return DebugFlags.lookupMessage(locale, this.m_pole, this.getName());
    }
}
