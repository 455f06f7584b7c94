package app.table;

import java.util.Set;

import app.matcher.Filter2;

/**
 * Filter for matching {@link String} values with {@code '*'} wildcards.
 */
@SuppressWarnings("serial")
public class WildcardFilter extends BoundedRange {
	
	final ChooserTable table;
	private boolean inverted;
	String pattern;

	/**
	 * Creates a filter for the given table.
	 */
	protected WildcardFilter(ChooserTable table) {
		super();
		this.table = table;
	}

	/**
	 * Gets the filter pattern.
	 * 
	 * @return String value or {@code null}
	 */
	public String getPattern() {
		return pattern;
	}
	
	/**
	 * Sets the filter pattern, which may contain {@code '*'} wildcards.
	 * 
	 * @param pattern the filter pattern
	 */
	public void setPattern(String pattern) {
		this.pattern = pattern;
	}
	
	/**
	 * Gets the filter inverted state.
	 * 
	 * @return {@code true} if inverted
	 */
	public boolean isInverted() {
		return inverted;
	}
	
	/**
	 * Sets the filter inverted state.
	 * 
	 * @param value the filter inverted state
	 */
	public void setInverted(boolean value) {
		inverted = value;
	}

	/**
	 * Both branches return the negated pattern match; extended matching also passes the maximum
	 * and minimum range bounds.
	 */
	@Override
	public boolean matches(Object value) {
		if (ChooserTable.isExtendedMatching(table)) {
			boolean result = table.matchesPattern(value, pattern, getMaxIndex(), getMinIndex()); 
			return !result;
		} else {
			boolean result = table.matchesPattern(value, pattern);
			return !result;
		}
	}

	/**
	 * Decides whether this filter's pattern is covered by another filter of the same class, given
	 * the table's anchoring.
	 */
	@Override
	public boolean isEquivalent(Filter2 otherFilter) {
		if (isInverted()) {
			return false;
		}
		if (table.isDisabled()) {
			return false;
		}
		if (table.isGroupOnly()) {
			return false;
		}
		if (getClass() != otherFilter.getClass()) {
			return false;
		}
		WildcardFilter other = (WildcardFilter) otherFilter;
		String otherPattern = other.getPattern();
		// A null pattern in the other filter matches anything, so it always covers this one.
		if (otherPattern == null) {
			return true;
		}
		if (getPattern() == null) {
			return false;
		}
		if (table.isStartAnchored() && table.isEndAnchored()) {
			// Match is acceptable if the patterns are equal.
			return getPattern().equals(otherPattern);
		}
		// Unanchored: for "ab*cd" against "cd", the text "ab*" before the match holds a wildcard,
		// so it is not accepted.
		if (!table.isStartAnchored() && !table.isEndAnchored()) {
			// Match is acceptable if pattern is contained.
			int startIndex = getPattern().indexOf(otherPattern);
			if (startIndex < 0) {
				return false;
			}
			if (startIndex == 0) {
				return true;
			}
			// Must check if there is a wildcard on start.
			String startString = getPattern().substring(0, startIndex);
			return !startString.contains("*");
		}
		// End anchored only: the other pattern may sit anywhere, but nothing after it may hold a
		// wildcard.
		if (!table.isStartAnchored()) {
			// Pattern must be contained with no wildcard after it.
			int startIndex = getPattern().indexOf(otherPattern);
			if (startIndex < 0) {
				return false;
			}
			int endIndex = startIndex + otherPattern.length();
			if (endIndex == getPattern().length()) {
				return true;
			}
			String endString = getPattern().substring(endIndex);
			return !endString.contains("*");
		}
		// Start anchored only: only the first occurrence is checked, and it must be at index 0.
		if (!table.isEndAnchored()) {
			// Pattern must start with the other one, with no wildcard after it.
			int startIndex = getPattern().indexOf(otherPattern);
			if (startIndex == 0) {
				String endString = getPattern().substring(startIndex + otherPattern.length());
				return !endString.contains("*");
			}
			return false;
		}
		return false;
	}
	
	public Set<Integer> getSelectedIndexes() {
		return table.selectedIndexes;
	}

}
