package core.util;

import java.util.regex.Pattern;

/**
 * Matches names against a pattern, a regular expression over the whole name; a null pattern
 * matches nothing.
 */
public class PatternMatcher {
	private final Pattern pattern;

	public PatternMatcher(String pattern) {
		this.pattern = pattern == null ? null : Pattern.compile(pattern);
	}

	public boolean matches(String name) {
		return pattern != null && name != null && pattern.matcher(name).matches();
	}
}
