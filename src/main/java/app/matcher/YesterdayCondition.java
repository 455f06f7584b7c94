package app.matcher;

import java.util.Locale;

/**
 * yesterday condition type implementation
 * 
 */
class YesterdayCondition implements FilterType {

	/**
	 * owner.
	 */
	final FilterFactory owner;
	
	 /**
     * filter key.
     */
    final String key;

    /**
     * Constructs a YesterdayCondition object with the specified FilterFactory and filter key to assign 
     * as owner and filter key.
     * 
     * @param owner
     *            FilterFactory type object
     * @param filterKey
     *            Object of the filter key that is passed to YesterdayCondition object
	 */
	YesterdayCondition(FilterFactory owner, String filterKey) {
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
		return new NotDateCriterion<>();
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
	 * fetches the name of YesterdayCondition.
	 * 
     * @return the name of condition.
	 */
	@Override
	public String getName() {
		return "yesterday";
	}

	@Override
	public String getLocalizedName(Locale locale) {
		 // Keys tried are "FilterCondition.yesterday.<key>" and then "FilterCondition.yesterday".
		 return DebugFlags.lookupMessage(locale, key, getName());
	}

}
