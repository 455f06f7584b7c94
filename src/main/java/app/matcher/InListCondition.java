package app.matcher;

import java.lang.reflect.Array;
import java.util.Locale;

/**
 * Matcher is true if the match value matches with at least one of an array of values.
 * 
 */
class InListCondition implements FlaggedFilterType {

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
     * Constructs an InListCondition object with the specified FilterFactory and filter key to assign 
     * as owner and filter key.
     * 
     * @param owner
     *            FilterFactory type object
     * @param type of Class
     * 		      class type
     * @param filterKey
     *            Object of the filter key that is passed to InListCondition object
     */
	InListCondition(FilterFactory owner, Class type, String filterKey) {
		this.owner = owner;
		this.type = type;
		this.key = filterKey;
	}

	/**
	 * check value is in a set.
	 * 
	 * @param parms
	 *            the 'parms'.
	 * @return the object of InSet filter.
	 */
	@Override
	public Filter2<java.lang.Object> create(java.lang.Object... parms) {
		// A first argument that is itself an array supplies the set; otherwise all arguments form
		// it. An empty parms throws ArrayIndexOutOfBoundsException.
		if (parms[0] instanceof Object[]) {
			return new InSetFilter<>(((Object[]) parms[0]));
		} else {
			return new InSetFilter<>(parms);
		}
	}

	/**
	 * fetches the parameter types array.
	 * 
     * @return the array.
	 */
	@Override
	public Class<?>[] getValueTypes() {
		// A single array-typed parameter, for example String[].class for String, holds every set
		// member.
		return new Class[] { Array.newInstance(type, 0).getClass() };
	}

	/**
	 * retrieves the array of flagged value.
	 * 
     * @return the array.
	 */
	@Override
	public boolean[] getFlags() {
		// Length 1, one flag for the single parameter type. A new array is returned on each call.
		return new boolean[] { false };
	}

	/**
	 * fetches the name of InListCondition.
	 * 
     * @return the name.
	 */
	@Override
	public String getName() {
		return "in";
	}

	/**
	 * fetches the label of InListCondition.
	 * 
     * @param locale
	 *            the locale.
	 * @return the label.
	 */
	@Override
	public String getLocalizedName(Locale locale) {
        // The name "in" is the same as InCondition's, so both look up "FilterCondition.in.<key>"
        // and then "FilterCondition.in".
        return DebugFlags.lookupMessage(locale, key, getName());
	}

}
