package app.matcher;

import java.util.Locale;

/**
 * Less or equal condition type implementation.
 * <p>
 * Matcher is true if the match value is less than or equal to the operand.
 * 
 */
class LessOrEqualCondition implements FilterType {

	/**
	 * owner.
	 */
	final FilterFactory owner;
	
	/**
     * type of Class.
     */
    final Class type;
    
    /**
     * key.
     */
    final String key;

	/**
	 * Constructs a LessOrEqualCondition object with the specified FilterFactory and filter key to assign 
     * as owner and filter key.
     * 
     * @param owner
     *            FilterFactory type object
     * @param type
     * 		      of Class type
     * @param filterKey
     *            Object of the filter key that is passed to LessOrEqualCondition object
	 */
	LessOrEqualCondition(FilterFactory owner, Class type, String filterKey) {
		this.owner = owner;
		this.type = type;
		this.key=filterKey;
	}

	/**
	 * fetches the less or equal to matched filter result.
	 * 
	 * @param parms
	 *            the 'parms'.
	 * @return the less or equal to matched filter result.
	 */
	@Override
	public Filter2 create(java.lang.Object... parms) {
		// Only parms[0] is read and the rest are ignored. An empty parms throws
		// ArrayIndexOutOfBoundsException.
		return new LessOrEqualCriterion<>(parms[0]);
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
	 * fetches the name of LessOrEqualCondition.
	 * 
     * @return the name.
	 */
	@Override
	public String getName() {
		return "lessOrEqual";
	}

	@Override
	public String getLocalizedName(Locale locale) {
		// Keys tried are "FilterCondition.lessOrEqual.<key>" and then
		// "FilterCondition.lessOrEqual".
		return DebugFlags.lookupMessage(locale, key, getName());
	}
}
