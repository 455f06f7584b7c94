package app.matcher;

import java.util.Locale;

/**
 * Less than condition type implementation.
 * <p>
 * Matcher is true if the match value is less than the operand.
 * 
 */
class LessThanCondition implements FilterType {

	/**
	 * owner.
	 */
	final FilterFactory owner;
	
	/**
     * type of Class.
     */
    final Class type;
    
	/** filter key. */
    final String key;

	/**
     * Constructs a LessThanCondition object with the specified FilterFactory and filter key to assign 
     * as owner and filter key.
     * 
     * @param owner
     *            FilterFactory type object
     * @param type
     * 		      of Class type
     * @param filterKey
     *            Object of the filter key that is passed to LessThanCondition object
     */
	LessThanCondition(FilterFactory owner, Class type, String filterKey) {
		this.owner = owner;
		this.type = type;
		this.key=filterKey;
	}

	/**
	 * fetches the less than matched filter result.
	 * 
	 * @param parms
	 *            the 'parms'
	 * @return the less than matched filter result.
	 */
	@Override
	public Filter2 create(java.lang.Object... parms) {
		// Only the first argument is read and extra arguments are ignored. An empty parms throws
		// ArrayIndexOutOfBoundsException.
		return new LessThanCriterion<>(parms[0]);
	}

	/**
	 * fetches the value type array.
	 * 
	 * @return the array.
	 */
	@Override
	public Class[] getValueTypes() {
		// One entry of the configured type, matching the single operand.
		return new Class[] { type };
	}

	/**
	 * fetches the name of lessThanCondition.
	 * 
	 * @return the name.
	 */
	@Override
	public String getName() {
		return "less";
	}

	@Override
	public String getLocalizedName(Locale locale) {
		// Keys tried are "FilterCondition.less.<key>" and then "FilterCondition.less".
		return DebugFlags.lookupMessage(locale, key, getName());
	}

}
