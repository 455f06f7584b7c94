package app.matcher;

import java.util.Locale;

/**
 * ThisMonth condition type implementation.
 * 
 */
class ThisMonthCondition implements FilterType {

    /** owner. */
    final FilterFactory owner;

	/** filter Key. */
    final String key;

	/**
     * Constructs a ThisMonthCondition object with the specified FilterFactory and filter key to assign 
     * as owner and filter key.
     * 
     * @param owner
     *            FilterFactory type object
     * @param filterKey
     *            Object of the filter key that is passed to ThisMonthCondition object
     */
	ThisMonthCondition(FilterFactory owner, String filterKey) {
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
		return new AfterOrEqualDateRule<>();
	}

	/**
	 * no value types.
	 * 
     * @return the value types.
	 */
	@Override
	public Class[] getValueTypes() {
		// Empty, so this condition needs no operand.
		return new Class[] {};
	}

	/**
	 * fetches the name of ThisMonthCondition.
	 * 
     * @return the name.
	 */
	@Override
	public String getName() {
		return "thisMonth";
	}

	@Override
	public String getLocalizedName(Locale locale) {
		 // Keys tried are "FilterCondition.thisMonth.<key>" and then "FilterCondition.thisMonth".
		 return DebugFlags.lookupMessage(locale, key, getName());
	}

}
