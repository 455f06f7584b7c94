package app.matcher;

import java.util.Locale;

/**
 * Greater or equal condition type implementation.
 * <p>
 * Matcher is true if the match value is greater than or equal to the operand.
 * 
 */
class GreaterOrEqualCondition implements FilterType {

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
     * Constructs a GreaterOrEqualCondition object with the specified FilterFactory and filter key to assign 
     * as owner and filter key.
     * 
     * @param owner
     *            FilterFactory type object
     * @param type of Class
     * 		      class type
     * @param filterKey
     *            Object of the filter key that is passed to GreaterOrEqualCondition object
     */
	GreaterOrEqualCondition(FilterFactory owner, Class type, String filterKey) {
		this.owner = owner;
		this.type = type;
		this.key=filterKey;
	}

	/**
	 * fetches greater than or equal to matched filter result.
	 * 
	 * @param parms
	 *            the 'parms'
     * @return the object of greater than or equal to filter.
	 */
	@Override
	public Filter2 create(java.lang.Object... parms) {
		// Only the first argument becomes the operand and the rest are ignored. An empty parms
		// throws ArrayIndexOutOfBoundsException.
		return new GreaterThanOrEqualFilter<>(parms[0]);
	}

	/**
	 * fetches the value type array.
	 * 
     * @return the array.
	 */
	@Override
	public Class[] getValueTypes() {
		// One entry, matching the single operand create reads.
		return new Class[] { type };
	}

	/**
	 * fetches the name of GreaterOrEqualCondition.
	 * 
     * @return the name.
	 */
	@Override
	public String getName() {
		return "greaterOrEqual";
	}

	@Override
	public String getLocalizedName(Locale locale) {
		 // Keys tried are "FilterCondition.greaterOrEqual.<key>" and then
		 // "FilterCondition.greaterOrEqual".
		 return DebugFlags.lookupMessage(locale, key, getName());
	}

}
