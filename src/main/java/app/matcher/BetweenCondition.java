package app.matcher;

import java.util.Locale;

/**
 * Between condition type implementation
 * <p>
 * Matcher is true if the match value is in a range of value.
 * 
 */
class BetweenCondition implements FilterType {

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
     * Constructs a BetweenCondition object with the specified FilterFactory and filter key to assign 
     * as owner and filter key.
     * 
     * @param owner
     *            FilterFactory type object
     * @param type of Class
     * 		      the 'type'
     * @param filterKey
     *            Object of the filter key that is passed to BetweenCondition object
     */
	BetweenCondition(FilterFactory owner, Class type, String filterKey) {
		this.owner = owner;
		this.type = type;
		this.key=filterKey;
	}

    /**
     * fetches the range matched filter result.
     * 
     * @param parms
     *            the 'parms'
     * @return the range matched filter result
     */
    @Override
    public Filter2 create(java.lang.Object... parms) {
        // At least two operands are needed, passed in the order given. Fewer throw
        // ArrayIndexOutOfBoundsException and a third is ignored.
        return new RangeMatcher<>(parms[0], parms[1]);
    }

	/**
	 * fetches the value type array.
	 * 
     * @return the array.
	 */
	@Override
	public Class[] getValueTypes() {
		// Two entries of the same type, one for each operand create reads.
		return new Class[] { type, type };
	}

    /**
     * fetches the name of BetweenCondition.
     * 
     * @return the name.
     */
    @Override
    public String getName() {
        return "between";
    }

	@Override
	public String getLocalizedName(Locale locale) {
		 // Keys tried are "FilterCondition.between.<key>" and then "FilterCondition.between".
		 return DebugFlags.lookupMessage(locale, key, getName());
	}

}
