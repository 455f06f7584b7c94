package app.matcher;

import java.util.Locale;

/**
 * Greater than condition type implementation.
 * <p>
 * Matcher is true if the match value is greater than the operand.
 * 
 */
class GreaterThanCondition implements FilterType {

	/**
	 * owner.
	 */
	final FilterFactory owner;
	
	/**
     * type of Class.
     */
    final Class type;
    
    /**
     * filter key.
     */
    final String key;

	/**
     * Constructs a GreaterThanCondition object with the specified FilterFactory and filter key to assign 
     * as owner and filter key.
     * 
     * @param owner
     *            FilterFactory type object
     * @param type of Class
     * 		      class type
     * @param filterKey
     *            Object of the filter key that is passed to GreaterThanCondition object
     */
	GreaterThanCondition(FilterFactory owner, Class type, String filterKey) {
		this.owner = owner;
		this.type = type;
		this.key=filterKey;
	}

	/**
	 * fetches the greater than matched filter result.
	 * 
	 * @param parms
	 *            the 'parms'.
	 * @return the greater than matched filter result.
	 */
	@Override
	public Filter2 create(java.lang.Object... parms) {
		// Only parms[0] is used and extra arguments are ignored. An empty parms throws
		// ArrayIndexOutOfBoundsException.
		return new GreaterThanFilter<>(parms[0]);
	}

	/**
	 * fetches the value type array.
	 * 
	 * @return the array.
	 */
	@Override
	public Class[] getValueTypes() {
		// One operand of the configured type, matching the single value read in create.
		return new Class[] { type };
	}

	/**
	 * fetches the name of GreaterThanCondition.
	 * 
	 * @return the name.
	 */
	@Override
	public String getName() {
		return "greater";
	}

	@Override
	public String getLocalizedName(Locale locale) {
		// Keys tried are "FilterCondition.greater.<key>" and then "FilterCondition.greater".
		return DebugFlags.lookupMessage(locale, key, getName());
	}
}
