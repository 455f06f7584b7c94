package app.matcher;

import java.util.Locale;

/**
 * LastYear condition type implementation.
 * 
 */
class LastYearCondition implements FilterType {

    /** owner. */
    final FilterFactory owner;

	/** filter Key. */
    final String key; 

	/**
     * Constructs a LastYearCondition object with the specified FilterFactory and filter key to assign 
     * as owner and filter key.
     * 
     * @param owner
     *            FilterFactory type object
     * @param filterKey
     *            Object of the filter key that is passed to LastYearCondition object
	 */

	LastYearCondition(FilterFactory owner, String filterKey) {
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
		return new DaylightSavingCriterion<>();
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
	 * fetches the name of LastYearCondition.
	 * 
     * @return the name.
	 */
	@Override
	public String getName() {
		return "lastYear";
	}

	@Override
	public String getLocalizedName(Locale locale) {
		 // Keys tried are "FilterCondition.lastYear.<key>" and then "FilterCondition.lastYear".
		 return DebugFlags.lookupMessage(locale, key, getName());
	}

}
