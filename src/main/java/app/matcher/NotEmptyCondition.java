package app.matcher;

import java.util.Locale;

/**
 * not empty condition type implementation.
 * 
 * 
 */
class NotEmptyCondition implements FilterType {

    /**
     * owner.
     */
    final FilterFactory owner;
    
    /**
     * filter key.
     */
    final String key;

    /**
     * Constructs a NotEmptyCondition object with the specified FilterFactory and filter key to assign 
     * as owner and filter key.
     * 
     * @param owner
     *            FilterFactory type object
     * @param filterKey
     *            Object of the filter key that is passed to NotEmptyCondition object
     */
    NotEmptyCondition(FilterFactory owner, String filterKey) {
        this.owner = owner;
        this.key=filterKey;
    }

    /**
     * fetches the negated empty filter.
     * 
     * @param parms
     *            the 'parms'
     * @return the negated empty filter
     */
    @Override
    public Filter2 create(java.lang.Object... parms) {
        // parms is ignored. Each call builds a new inner filter wrapped in NotMatcher, so no
        // instance is shared between conditions.
        return new NotMatcher(new NotBlankCriterion<>());
    }

    /**
     * fetches the value type array.
     * 
     * @return the array
     */
    @Override
    public Class[] getValueTypes() {
        // The array is empty because no operand value is needed.
        return new Class[] {};
    }

    /**
     * fetches the name of NotEmptyCondition.
     * 
     * @return the name.
     */
    @Override
    public String getName() {
        return "not.empty";
    }

	@Override
	public String getLocalizedName(Locale locale) {
		// Because the name contains a dot, the keys tried are "FilterCondition.not.empty.<key>"
		// and then "FilterCondition.not.empty".
		return DebugFlags.lookupMessage(locale, key, getName());
	}

}
