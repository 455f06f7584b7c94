package app.matcher;

import java.lang.reflect.Array;
import java.util.Locale;

/**
 * not in condition type implementation
 * <p>
 * Matcher is true if the match value isn't an element of an array of values.
 * 
 */
class NotInCondition implements FilterType {

	/**
	 * owner.
	 */
	final FilterFactory owner;
	
	/**
     * type of Class.
     */
	final Class type;
	
	/**
	 * Key.
	 */
    final String key;

	/**
     * Constructs a NotInCondition object with the specified FilterFactory and filter key to assign 
     * as owner and filter key.
     * 
     * @param owner
     *            FilterFactory type object
     * @param type of Class
     * 		      class type
     * @param filterKey
     *            Object of the filter key that is passed to NotInCondition object
     */
	NotInCondition(FilterFactory owner, Class type, String filterKey) {
		this.owner = owner;
		this.type = type;
		this.key=filterKey;
	}

	/**
	 * check value is not an element of an array of values.
	 * 
	 * @param parms
	 *            the 'parms'
	 * @return the 'not'.
	 */
	@Override
	public Filter2 create(java.lang.Object... parms) {
		// The set is built as in InCondition: a nested array supplies the elements, otherwise all
		// arguments do. The result is wrapped in NotMatcher. An empty parms throws
		// ArrayIndexOutOfBoundsException.
		if (parms[0] instanceof Object[]) {
			return new NotMatcher(new InSetFilter<>(((Object[]) parms[0])));
		} else {
			return new NotMatcher(new InSetFilter<>(parms));
		}
	}

	/**
	 * fetches the value type array.
	 * 
	 * @return the array.
	 */
	@Override
	public Class[] getValueTypes() {
		// This gives the array class of type, for example Integer[].class for Integer.
		return new Class[] { Array.newInstance(type, 0).getClass() };
	}

	/**
	 * fetches the name of NotInCondition.
	 * 
	 * @return the name.
	 */
	@Override
	public String getName() {
		return "not.in";
	}

	@Override
	public String getLocalizedName(Locale locale) {
		// Keys tried are "FilterCondition.not.in.<key>" and then "FilterCondition.not.in".
		return DebugFlags.lookupMessage(locale, key, getName());
	}

}
