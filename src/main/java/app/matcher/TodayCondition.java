package app.matcher;

import java.util.Locale;

/**
 * today condition type implementation
 * 
 */
class TodayCondition implements FilterType {

	/**
	 * owner.
	 */
	final FilterFactory owner;
	
	/**
     * filter key. 
     */
    final String key;

	/**
     * Constructs a TodayCondition object with the specified FilterFactory and filter key to assign 
     * as owner and filter key.
     * 
     * @param owner
     *            FilterFactory type object
     * @param filterKey
     *            Object of the filter key that is passed to TodayCondition object
	 */
	TodayCondition(FilterFactory owner, String filterKey) {
		this.owner = owner;
		this.key=filterKey;
	}

	/**
	 * @see FilterType#create(Object[])
	 */
	@Override
	public Filter2 create(java.lang.Object... parms) {
		// parms is ignored and a new filter is built on each call.
		return new AnyDateRule<>();
	}

	/**
	 * no value types.
	 * 
     * @return value type array.
	 */
	@Override
	public Class[] getValueTypes() {
		// Empty, so no operand value is asked for.
		return new Class[] {};
	}

	/**
	 * @see FilterType#getName()
	 */
	@Override
	public String getName() {
		return "today";
	}

	@Override
	public String getLocalizedName(Locale locale) {
		 // Keys tried are "FilterCondition.today.<key>" and then "FilterCondition.today".
		 return DebugFlags.lookupMessage(locale, key, getName());
	}

}
