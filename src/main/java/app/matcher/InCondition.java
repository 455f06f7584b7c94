package app.matcher;

import java.lang.reflect.Array;
import java.util.Locale;

/**
 * Matcher is true if the match value matches with at least one of an array of values.
 * 
 */
class InCondition implements FilterType {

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
     * Constructs an InCondition object with the specified FilterFactory and filter key to assign 
     * as owner and filter key.
     * 
     * @param owner
     *            FilterFactory type object
     * @param type of Class
     * 		      class type
     * @param filterKey
     *            Object of the filter key that is passed to InCondition object
	 */
	InCondition(FilterFactory owner, Class type, String filterKey) {
		this.owner = owner;
		this.type = type;
		this.key=filterKey;
	}

	/**
	 * check value is in a set.
	 * 
	 * @param parms
	 *            the 'parms'.
	 * @return the object of InSet filter.
	 */
	@Override
	public Filter2 create(java.lang.Object... parms) {
		// When the first argument is itself an array, for example a String[] passed as one
		// element, its elements form the set. Otherwise all arguments do. An empty parms throws
		// ArrayIndexOutOfBoundsException.
		if (parms[0] instanceof Object[]) {
			return new InSetFilter<>(((Object[]) parms[0]));
		} else {
			return new InSetFilter<>(parms);
		}
	}

	/**
	 * fetches the value type array.
	 * 
     * @return the array.
	 */
	@Override
	public Class[] getValueTypes() {
		// This gives the array class of type. For example, String gives String[].class and int
		// gives int[].class.
		return new Class[] { Array.newInstance(type, 0).getClass() };
	}

	/**
	 * fetches the name of InCondition.
	 * 
     * @return the name.
	 */
	@Override
	public String getName() {
		return "in";
	}

	@Override
	public String getLocalizedName(Locale locale) {
		 // Keys tried are "FilterCondition.in.<key>" and then "FilterCondition.in".
		 return DebugFlags.lookupMessage(locale, key, getName());
	}

}
