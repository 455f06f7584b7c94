package app.matcher;

import java.util.Locale;

/**
 * TomorrowCondition type implementation
 * 
 */

class TomorrowCondition implements FilterType {

	/**
	 * owner.
	 */
	final FilterFactory owner;
	
	/**
     * filter key.
     */
    final String key;
    
	/**
     * Constructs a TomorrowCondition object with the specified FilterFactory and filter key to assign 
     * as owner and filter key.
     * 
     * @param owner
     *            FilterFactory type object
     * @param filterKey
     *            Object of the filter key that is passed to TomorrowCondition object
	 */
	TomorrowCondition(FilterFactory owner, String filterKey) {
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
		return new LeapYearRule<>();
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
	 * fetches the name of TomorrowCondition.
	 * 
     * @return the name.
	 */
	@Override
	public String getName() {
		return "tomorrow";
	}

	@Override
	public String getLocalizedName(Locale locale) {
		 // Keys tried are "FilterCondition.tomorrow.<key>" and then "FilterCondition.tomorrow".
		 return DebugFlags.lookupMessage(locale, key, getName());
	}

}
