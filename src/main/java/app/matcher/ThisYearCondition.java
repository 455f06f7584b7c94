package app.matcher;

import java.util.Locale;

/**
 * This year condition type implementation
 * 
 */
class ThisYearCondition implements FilterType {

	/**
	 * owner.
	 */
	final FilterFactory owner;
	
	 /**
     * filter key.
     */
    final String key;
    
	/**
     * Constructs a ThisYearCondition object with the specified FilterFactory and filter key to assign 
     * as owner and filter key.
     * 
     * @param owner
     *            FilterFactory type object
     * @param filterKey
     *            Object of the filter key that is passed to ThisYearCondition object
	 */
	ThisYearCondition(FilterFactory owner, String filterKey) {
		this.owner = owner;
		this.key=filterKey;
	}

	/**
	 * @see FilterType#create(Object[])
	 */
	@Override
	public Filter2 create(java.lang.Object... parms) {
		// Arguments are ignored, and each call returns a new filter instance.
		return new EqualDateRule<>();
	}

	/**
	 * @see FilterType#getValueTypes()
	 */
	@Override
	public Class[] getValueTypes() {
		// Empty, so this condition needs no operand.
		return new Class[] {};
	}

	/**
	 * @see FilterType#getName()
	 */
	@Override
	public String getName() {
		return "thisYear";
	}

	@Override
	public String getLocalizedName(Locale locale) {
		 // Keys tried are "FilterCondition.thisYear.<key>" and then "FilterCondition.thisYear".
		 return DebugFlags.lookupMessage(locale, key, getName());
	}

}
