package app.matcher;

import java.util.Locale;

/**
 * empty condition type implementation
 *
 */
class EmptyCondition implements FilterType {

	/**
	 * owner.
	 */
	final FilterFactory owner;
	
	 /**
     * filter key.
     */
    final String key;
    
	/**
     * Constructor of EmptyCondition class that creates an EmptyCondition object with the
     * specified owner and filter key.
     * 
     * @param owner
     *            FilterFactory type object 
     * @param filterKey
     *            the filter key
     */
	EmptyCondition(FilterFactory owner, String filterKey) {
		this.owner = owner;
		this.key=filterKey;
	}

	/**
	 * creates the filter for this condition.
	 * 
	 * @param parms
	 *            the 'parms'.
	 * @return the filter.
	 */
	@Override
	public Filter2 create(java.lang.Object... parms) {
		// parms is ignored and a new filter is built on each call, since this condition takes no
		// operand.
		return new NotBlankCriterion<>();
	}

	/**
	 * fetches the value type array.
	 * 
	 * @return the array.
	 */
	@Override
	public Class[] getValueTypes() {
		// The array is empty because no operand value is needed.
		return new Class[] {};
	}

	/**
	 * fetches the name of EmptyCondition.
	 * 
     * @return the name.
	 */
	@Override
	public String getName() {
		return "empty";
	}

	/**
	 * fetches the label of this condition for the specified locale.
	 * 
     * @param locale
	 *            the locale to get the label for
	 */
	@Override
	public String getLocalizedName(Locale locale) {
		 // Looks up "FilterCondition.empty.<key>", falling back to "FilterCondition.empty".
		 return DebugFlags.lookupMessage(locale, key, getName());
	}
}
