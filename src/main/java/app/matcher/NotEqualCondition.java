package app.matcher;

import java.util.Locale;

/**
 * Matcher is true if the match value isn't equal to an operand.
 * 
 */
class NotEqualCondition implements FlaggedFilterType {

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
     * Constructs a NotEqualCondition object with the specified FilterFactory and filter key to assign 
     * as owner and filter key.
     * 
     * @param owner
     *            FilterFactory type object
     * @param type of Class
     * 		      class type
     * @param filterKey
     *            Object of the filter key that is passed to NotEqualCondition object
	 */
	NotEqualCondition(FilterFactory owner, Class type, String filterKey) {
		this.owner = owner;
		this.type = type;
		this.key=filterKey;
	}

	/**
	 * create an instance of filter.
	 * 
	 * @param parms
	 *            the 'parms'.
	 * @return the instance.
	 */
	@Override
	public Filter2<java.lang.Object> create(java.lang.Object... parms) {
		// Only parms[0] is used. An empty parms throws ArrayIndexOutOfBoundsException.
		return new NotEqualMatcher<>(parms[0]);
	}

	/**
	 * fetches the parameter types array.
	 * 
	 * @return the array.
	 */
	@Override
	public Class<?>[] getValueTypes() {
		return new Class[] { type };
	}

	/**
	 * retrieves the array of flagged value.
	 * 
	 * @return the array.
	 */
	@Override
	public boolean[] getFlags() {
		// Length 1, the same as getParameterTypes, giving one flag per operand. A new array is
		// returned on each call.
		return new boolean[] { false };
	}

	/**
	 * fetches the name of NotEqualCondition.
	 * 
	 * @return the name of condition.
	 */
	@Override
	public String getName() {
		return "not.equal";
	}

	/**
	 * fetches the label of NotEqualCondition.
	 * 
	 * @param locale
	 *            the locale.
	 * @return the label.
	 */
	@Override
	public String getLocalizedName(Locale locale) {
        // Keys tried are "FilterCondition.not.equal.<key>" and then "FilterCondition.not.equal".
        return DebugFlags.lookupMessage(locale, key, getName());
	}
}
