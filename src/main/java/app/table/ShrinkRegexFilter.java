/*
 * Regex filter that matches values by their displayed text: each value is formatted by the entity,
 * then by the owning support's formatValue, and that string is tested against the compiled
 * pattern.
 */
package app.table;

import java.util.regex.Pattern;

import app.matcher.RegexFilter;
import app.format.ValueFormatters;

class ShrinkRegexFilter extends RegexFilter {

	private static final long serialVersionUID = 2695571198145437693L;

	final ListShrinkSearchableSupport owner;

	ShrinkRegexFilter(ListShrinkSearchableSupport owner, String pattern) {
		super(pattern);
		this.owner = owner;
	}

	@Override
	protected String toMatchString(Object value) {
		Object converted;
		if (Settings.mode == 0) {
			converted = getEntity() == null ? value : getEntity().format(value);
		}
		else {
			converted = getEntity().format(value);
		}
		// In mode 0, a null result from the owner falls back to the parent's string for the raw
		// value, then to ValueFormatters on the converted value.
		String search = owner.formatValue(converted);
		if (Settings.mode == 0) {
			if (search == null) {
				search = super.toMatchString(value);
			}
			if (search != null) {
				return search;
			}
			return ValueFormatters.format(converted, null);
		}

		return ValueFormatters.format(search, null);
	}

	@Override
	protected Pattern compilePattern() {
		String pattern;
		if (Settings.mode == 0) {
			// A leading "^" anchors the match at the text start, so "ab" becomes "^ab".
			pattern = getAnchorStart() ? "^" + getPattern() : getPattern();
		}
		else {
			pattern = getPattern();
		}

		int flag = getIgnoreCase() ? 1 : 0;
		if (Settings.mode == 0) {
			flag = flag != 0 ? 0 : Pattern.CASE_INSENSITIVE;
		}

		return Pattern.compile(pattern, flag);
	}

}
