package app.matcher;

import java.util.Locale;

/**
 * NextQuarter condition type implementation.
 * 
 */
class NextQuarterCondition implements FilterType {

    /**
     * owner.
     */
    final FilterFactory owner;

    /** filter Key. */
    final String key;

    /**
     * Constructs a NextQuarterCondition object with the specified FilterFactory and filter key to assign 
     * as owner and filter key.
     * 
     * @param owner
     *            FilterFactory type object
     * @param filterKey
     *            Object of the filter key that is passed to NextQuarterCondition object
     */
    NextQuarterCondition(FilterFactory owner, String filterKey) {
        this.owner = owner;
        this.key = filterKey;
    }

    /**
     * fetches the filter for this condition.
     * 
     * @param parms
     *            the 'parms'
     * @return the filter
     */
    @Override
    public Filter2 create(java.lang.Object... parms) {
        // Arguments are ignored, and each call returns a new filter instance, so none is shared.
        return new NegatedCalendarNMatcher<>();
    }

    /**
     * no value types.
     * 
     * @return value type array
     */
    @Override
    public Class[] getValueTypes() {
        // Empty, so this condition needs no operand.
        return new Class[] {};
    }

    /**
     * fetches the name of NextQuarterCondition.
     * 
     * @return the name
     */
    @Override
    public String getName() {
        return "nextQuarter";
    }

    @Override
    public String getLocalizedName(Locale locale) {
        // Keys tried are "FilterCondition.nextQuarter.<key>" and then
        // "FilterCondition.nextQuarter".
        return DebugFlags.lookupMessage(locale, key, getName());
    }

}
