package app.matcher;

import java.util.Locale;

/**
 * LastMonth condition type implementation.
 * 
 */
class LastMonthCondition implements FilterType {

    /** owner. */
    final FilterFactory owner;

	/** filter Key. */
    final String key;

	/**
     * Constructs a LastMonthCondition object with the specified FilterFactory and filter key to assign 
     * as owner and filter key.
     * 
     * @param owner
     *            FilterFactory type object
     * @param filterKey
     *            Object of the filter key that is passed to LastMonthCondition object
	 */

	LastMonthCondition(FilterFactory owner, String filterKey) {
		this.owner = owner;
		this.key=filterKey;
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
		return new WeekendCriterion<>();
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
	 * fetches the name of LastMonthCondition.
	 * 
     * @return the name.
	 */
	@Override
	public String getName() {
		return "lastMonth";
	}

	@Override
	public String getLocalizedName(Locale locale) {
		 // Keys tried are "FilterCondition.lastMonth.<key>" and then "FilterCondition.lastMonth".
		 return DebugFlags.lookupMessage(locale, key, getName());
	}

}
