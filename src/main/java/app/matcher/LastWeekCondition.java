package app.matcher;

import java.util.Locale;

/**
 * LastWeek condition type implementation.
 * 
 */
class LastWeekCondition implements FilterType {

    /** owner. */
    final FilterFactory owner;

	/** filter Key. */
    final String key;

	/**
     * Constructs a LastWeekCondition object with the specified FilterFactory and filter key to assign 
     * as owner and filter key.
     * 
     * @param owner
     *            FilterFactory type object
     * @param filterkey
     *            Object of the filter key that is passed to LastWeekCondition object
	 */
	LastWeekCondition(FilterFactory owner, String filterkey) {
		this.owner = owner;
		this.key = filterkey;
	}

	/**
	 * fetches the filter for this condition.
	 * 
	 * @param parms
	 *            the 'parms'
	 * @return the filter.
	 */
	@Override
	public Filter2 create(java.lang.Object... parms) {
		// Arguments are ignored, and each call returns a new filter instance.
		return new LastDayOfMonthCriterion<>();
	}

	/**
	 * no value types.
	 * 
     * @return value type array.
	 */
	@Override
	public Class[] getValueTypes() {
		// Empty, so this condition needs no operand.
		return new Class[] {};
	}

	/**
	 * fetches the name of LastWeekCondition.
	 * 
     * @return the name.
	 */
	@Override
	public String getName() {
		return "lastWeek";
	}

	@Override
	public String getLocalizedName(Locale locale) {
		 // Keys tried are "FilterCondition.lastWeek.<key>" and then "FilterCondition.lastWeek".
		 return DebugFlags.lookupMessage(locale, key, getName());
	}

}
