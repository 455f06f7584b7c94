/*
 * Filter that holds a text and an inverted flag; matches passes each object and that text to the
 * owner panel's matchesText. covers tells whether another filter of exactly the same class has a
 * text found inside this one with no wildcard before it.
 */
package app.table;

import app.matcher.DebugFlags;
import app.matcher.Filter2;

public class TextFilter extends DebugFlags {
	
	public TextFilter(FilterPanel paramFilterPanel) {
		super();
		this.owner = paramFilterPanel;
	}
	
	private String filterText;
	private boolean inverted;
	
	private static final long serialVersionUID = -1160749245490637145L;
	final FilterPanel owner;
	
	public String getFilterText() {
		return this.filterText;
	}
	
	public void setFilterText(String paramString) {
		this.filterText = paramString;
	}
	
	public boolean isInverted() {
		return this.inverted;
	}
	
	public void setInverted(boolean paramBoolean) {
		this.inverted = paramBoolean;
	}
	
	@Override
	public boolean matches(Object paramObject) {
		// Keeps the objects whose text matches under the owner panel's text rule.
		return this.owner.matchesText(paramObject, this.filterText);
	}

	public boolean covers(Filter2 paramFilter) {
		// An inverted filter, or an owner with no filter or no filters, never covers.
		if (isInverted() || this.owner.hasNoFilter()) return false;
		if (this.owner.hasNoFilters()) return false;
		if (getClass() != paramFilter.getClass()) return false;
		TextFilter localTextFilter = (TextFilter)paramFilter;
		String str = localTextFilter.getFilterText();
		// A null text on the other filter is always covered; a null text on this one never covers.
		if (str == null) return true;
		if (getFilterText() == null) return false;
		// With own text abc and other text ab, the index is 0, so the result is true; own xab
		// gives true, and own x*ab gives false.
		int i = getFilterText().indexOf(str);
		if (i < 0) return false;
		if (i == 0) return true;
		// a wildcard before the match means the narrower text is not covered
		return getFilterText().substring(0, i).contains("*") ? false : true;
	}
}
