package app.matcher;

import java.util.Locale;

/**
 * ThisQuarter condition type implementation.
 * 
 */
class ThisQuarterCondition implements FilterType {

    /** owner. */
    final FilterFactory owner;

	/** filter Key. */
    final String key;

	/**
     * Constructs a ThisQuarterCondition object with the specified FilterFactory and filter key to assign 
     * as owner and filter key.
     * 
     * @param owner
     *            FilterFactory type object
     * @param filterKey
     *            Object of the filter key that is passed to ThisQuarterCondition object
     */
	ThisQuarterCondition(FilterFactory owner, String filterKey) {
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
		return new BeforeOrEqualDateRule<>();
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
	 * fetches the name of ThisQuarterCondition.
	 * 
     * @return the name.
	 */
	@Override
	public String getName() {
		return "thisQuarter";
	}

	@Override
	public String getLocalizedName(Locale locale) {
		 // Keys tried are "FilterCondition.thisQuarter.<key>" and then
		 // "FilterCondition.thisQuarter".
		 return DebugFlags.lookupMessage(locale, key, getName());
	}

}
